/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.management;

import java.io.Serializable;
import java.util.Set;

/**
 * An application server and the services it offers.
 */
public class ServerData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ip;
    private String name;
    private String projectName;
    private String memo;
    private Integer heartbeatPort;
    private String type;
    private Set<ServerServiceData> serverServices;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getHeartbeatPort() {
        return heartbeatPort;
    }

    public void setHeartbeatPort(Integer heartbeatPort) {
        this.heartbeatPort = heartbeatPort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Set<ServerServiceData> getServerServices() {
        return serverServices;
    }

    public void setServerServices(Set<ServerServiceData> serverServices) {
        this.serverServices = serverServices;
    }

    @Override
    public String toString() {
        return "ServerData[ip=" + ip + ", name=" + name + ", projectName=" + projectName + ", memo="
                + memo + ", heartbeatPort=" + heartbeatPort + ", type=" + type + ", serverServices="
                + serverServices + "]";
    }
}
