/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.management;

import java.io.Serializable;

/**
 * A connection from an application (serverData) to a remote service.
 */
public class ConnectionData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String remote;
    private int remotePort;
    private String serviceName;
    private String protocal;
    private String projectName;
    private String type;
    private String memo;
    private ServerData serverData;

    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getProtocal() {
        return protocal;
    }

    public void setProtocal(String protocal) {
        this.protocal = protocal;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public ServerData getServerData() {
        return serverData;
    }

    public void setServerData(ServerData serverData) {
        this.serverData = serverData;
    }

    @Override
    public String toString() {
        return "ConnectionData[remote=" + remote + ", remotePort=" + remotePort + ", serviceName="
                + serviceName + ", protocal=" + protocal + ", projectName=" + projectName + ", type="
                + type + ", memo=" + memo + "]";
    }
}
