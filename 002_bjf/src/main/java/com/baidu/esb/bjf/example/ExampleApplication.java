/*
 * Runs a client that fills a ConnectionDataStore with two services and two outgoing connections,
 * all to localhost in project example. It installs that store through BaseConnectionManagement
 * before building the example-client.xml context, whose detector reports to the ESB server. A
 * third connection is added while the context runs, and the context is closed at the end.
 */
package com.baidu.esb.bjf.example;

import com.baidu.bjf.management.BaseConnectionManagement;
import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ConnectionDataStore;
import com.baidu.bjf.management.ServerServiceData;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * An application that loads the detector with its Spring context: it reports two services and two
 * connections, then a third connection, to the ESB server.
 */
public final class ExampleApplication {

    private ExampleApplication() {
    }

    public static void main(String[] args) throws InterruptedException {
        ConnectionDataStore store = new ConnectionDataStore();
        store.addServerServiceData(service("example-api", 8080));
        store.addServerServiceData(service("example-admin", 8081));
        store.addConnectionData(connection("example-db", 3306, "jdbc"));
        store.addConnectionData(connection("example-cache", 6379, "redis"));
        BaseConnectionManagement.setConnectionDataStore(store);

        // The store is installed before this context is built, so the detector finds it when the
        // context starts.
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-client.xml");
        // The pauses give the detector time to report the first state, then the added queue
        // connection, before the context is closed.
        Thread.sleep(3000);
        store.addConnectionData(connection("example-queue", 5672, "amqp"));
        Thread.sleep(3000);
        context.close();
    }

    private static ServerServiceData service(String name, int port) {
        ServerServiceData service = new ServerServiceData();
        service.setName(name);
        service.setPort(port);
        service.setProtocal("http");
        return service;
    }

    private static ConnectionData connection(String serviceName, int port, String protocal) {
        ConnectionData connection = new ConnectionData();
        connection.setRemote("127.0.0.1");
        connection.setRemotePort(port);
        connection.setServiceName(serviceName);
        connection.setProtocal(protocal);
        connection.setProjectName("example");
        return connection;
    }
}
