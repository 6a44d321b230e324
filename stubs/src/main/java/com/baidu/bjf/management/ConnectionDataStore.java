/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.management;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds an application's connections and services; each change is told to the change event.
 */
public class ConnectionDataStore {

    private final Set<ConnectionData> connectionDatas = new HashSet<ConnectionData>();
    private final Set<ServerServiceData> serverServiceDatas = new HashSet<ServerServiceData>();
    private volatile ConnectionDataStoreChangeEvent changeEvent;

    /**
     * @return a copy of the connections
     */
    public synchronized Set<ConnectionData> getConnectionDataList() {
        return new HashSet<ConnectionData>(connectionDatas);
    }

    /**
     * @return a copy of the services
     */
    public synchronized Set<ServerServiceData> getServerServiceDatas() {
        return new HashSet<ServerServiceData>(serverServiceDatas);
    }

    public void setChangeEvent(ConnectionDataStoreChangeEvent changeEvent) {
        this.changeEvent = changeEvent;
    }

    public void addConnectionData(ConnectionData connectionData) {
        synchronized (this) {
            connectionDatas.add(connectionData);
        }
        if (changeEvent != null) {
            changeEvent.onAddConnectionData(connectionData);
        }
    }

    public void removeConnectionData(ConnectionData connectionData) {
        synchronized (this) {
            connectionDatas.remove(connectionData);
        }
        if (changeEvent != null) {
            changeEvent.onRemoveConnectionData(connectionData);
        }
    }

    public void replaceConnectionData(ConnectionData old, ConnectionData replaced) {
        synchronized (this) {
            connectionDatas.remove(old);
            connectionDatas.add(replaced);
        }
        if (changeEvent != null) {
            changeEvent.onChangeConnectionData(old, replaced);
        }
    }

    public void addServerServiceData(ServerServiceData serverServiceData) {
        synchronized (this) {
            serverServiceDatas.add(serverServiceData);
        }
        if (changeEvent != null) {
            changeEvent.onAddServiceService(serverServiceData);
        }
    }

    public void removeServerServiceData(ServerServiceData serverServiceData) {
        synchronized (this) {
            serverServiceDatas.remove(serverServiceData);
        }
        if (changeEvent != null) {
            changeEvent.onRemoveServiceService(serverServiceData);
        }
    }

    public void replaceServerServiceData(ServerServiceData old, ServerServiceData replaced) {
        synchronized (this) {
            serverServiceDatas.remove(old);
            serverServiceDatas.add(replaced);
        }
        if (changeEvent != null) {
            changeEvent.onChangeServiceService(old, replaced);
        }
    }
}
