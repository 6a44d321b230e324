/*
 * Spring listener that passes a context-refreshed event on to the inherited container-started hook
 * and ignores every other application event.
 */
package com.baidu.esb.bjf.spring1;

import com.baidu.esb.bjf.AbstractConnectionMamangementDetector;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.event.ContextRefreshedEvent;

public class ConnectionMamangementDetector extends AbstractConnectionMamangementDetector {
    /**
     * application listener implementation: reports container start once the context is refreshed
     */
    @SuppressWarnings("unchecked")
    public void onApplicationEvent(ApplicationEvent event) {
        // A context can be refreshed more than once, and each refresh event calls the hook again.
        if (event instanceof ContextRefreshedEvent) {
            this.onContainerStarted();
        }
    }
}
