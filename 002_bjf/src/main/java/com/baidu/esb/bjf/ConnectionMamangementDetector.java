/*
 * Starts registration through onContainerStarted when the Spring context is started or refreshed
 * and ignores all other application events, so each such event queues a new registration round.
 */
package com.baidu.esb.bjf;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStartedEvent;

public class ConnectionMamangementDetector extends
        AbstractConnectionMamangementDetector {

    @Override
    public void onApplicationEvent(ApplicationEvent event) {

        if (event instanceof ContextStartedEvent
                || event instanceof ContextRefreshedEvent) {
            onContainerStarted();
        }

    }

}
