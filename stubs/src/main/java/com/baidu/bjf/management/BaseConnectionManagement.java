/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.management;

/**
 * Holds the application's ConnectionDataStore.
 */
public class BaseConnectionManagement {

    private static volatile ConnectionDataStore connectionDataStore;

    public static ConnectionDataStore getConnectionDataStore() {
        return connectionDataStore;
    }

    public static void setConnectionDataStore(ConnectionDataStore store) {
        connectionDataStore = store;
    }
}
