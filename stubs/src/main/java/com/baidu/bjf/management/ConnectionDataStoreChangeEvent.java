/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.management;

/**
 * Told of each change to a ConnectionDataStore.
 */
public interface ConnectionDataStoreChangeEvent {

    void onAddConnectionData(ConnectionData connectionData);

    void onRemoveConnectionData(ConnectionData connectionData);

    void onChangeConnectionData(ConnectionData old, ConnectionData replaced);

    void onAddServiceService(ServerServiceData serverServiceData);

    void onRemoveServiceService(ServerServiceData serverServiceData);

    void onChangeServiceService(ServerServiceData old, ServerServiceData replaced);
}
