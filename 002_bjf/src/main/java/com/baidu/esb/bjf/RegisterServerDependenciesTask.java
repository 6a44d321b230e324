/*
 * Task that reads the store's current connection set when it runs, attaches the given server data
 * to each entry, and sends the whole set to the register's dependency call. An exception from the
 * register propagates, so TaskRunner keeps the task at the head of its queue and retries it.
 */
package com.baidu.esb.bjf;

import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ConnectionDataStore;
import com.baidu.bjf.management.ServerData;
import com.baidu.esb.bjf.util.CollectionUtil;
import com.baidu.esb.register.ServerRegister;

import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 注册server依赖关系
 */
public class RegisterServerDependenciesTask implements Task {

    private static final Logger LOGGER = Logger.getLogger(RegisterServerDependenciesTask.class);
    private ConnectionDataStore connectionDataStore;
    private ServerRegister serverRegister;
    private ServerData serverData;

    public RegisterServerDependenciesTask(ConnectionDataStore connectionDataStore,
            ServerRegister serverRegister, ServerData serverData) {
        this.connectionDataStore = connectionDataStore;
        this.serverRegister = serverRegister;
        this.serverData = serverData;
    }

    @Override
    public void executeTask() throws Exception {
        // A missing store or missing server data ends the task normally, so the runner removes it
        // instead of retrying.
        if (this.connectionDataStore == null || this.serverData == null) {
            return;
        }
        // 取数据
        Set<ConnectionData> connectionDataList = connectionDataStore.getConnectionDataList();
        // An empty or absent set sends nothing, so a removal that leaves no connections is never
        // reported to the register.
        if (CollectionUtil.isEmpty(connectionDataList)) {
            // 没有值 什么都不带
            return;
        }
        for (ConnectionData connectionData : connectionDataList) {
            // Attaches the server data to each entry before sending, so the register can tell
            // which server owns each dependency.
            connectionData.setServerData(serverData);
        }

        // Without a register the entries are still given the server data, but nothing is sent.
        if (this.serverRegister != null) {
            this.serverRegister.registerServerDependencies(connectionDataList);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Do register server dependencies:" + connectionDataList);
            }
        }
    }

}
