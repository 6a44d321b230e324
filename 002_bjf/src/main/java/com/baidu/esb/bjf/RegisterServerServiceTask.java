/*
 * Task that copies the store's current service set into the server data it was given and registers
 * that server data. If the register, store or server data is null, it does nothing and counts as
 * done. If the register throws, TaskRunner retries the same task.
 */
package com.baidu.esb.bjf;

import com.baidu.bjf.management.ConnectionDataStore;
import com.baidu.bjf.management.ServerData;
import com.baidu.bjf.management.ServerServiceData;
import com.baidu.esb.register.ServerRegister;

import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 注册server的服务的信息
 */
public class RegisterServerServiceTask implements Task {

    private static final Logger LOGGER = Logger.getLogger(RegisterServerServiceTask.class);
    private ServerRegister serverRegister;
    private ConnectionDataStore connectionDataStore;
    ServerData serverData;

    public RegisterServerServiceTask(ServerRegister serverRegister,
            ConnectionDataStore connectionDataStore, ServerData serverData) {
        this.serverRegister = serverRegister;
        this.connectionDataStore = connectionDataStore;
        this.serverData = serverData;
    }

    @Override
    public void executeTask() throws Exception {
        if (this.serverRegister != null && connectionDataStore != null
                && serverData != null) {

            Set<ServerServiceData> serverServiceDatas = this.connectionDataStore
                    .getServerServiceDatas();
            // Changes the passed-in ServerData in place, so any other holder of that instance sees
            // the new service set.
            this.serverData.setServerServices(serverServiceDatas);
            this.serverRegister.registerServerService(serverData);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Do register server info:" + serverData);
            }
        }
    }

}
