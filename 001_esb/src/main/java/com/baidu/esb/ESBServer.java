package com.baidu.esb;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the ESB server: loads applicationContext.xml and serves ESBService over HTTP on esb.port
 * until the process is stopped.
 */
public final class ESBServer {

    private ESBServer() {
    }

    public static void main(String[] args) {
        // The shutdown hook closes the context, and with it its beans, when the JVM shuts down.
        new ClassPathXmlApplicationContext("applicationContext.xml", "esb-server.xml").registerShutdownHook();
    }
}
