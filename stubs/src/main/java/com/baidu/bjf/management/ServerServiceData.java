/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.management;

import java.io.Serializable;

/**
 * A service that an application offers on a port.
 */
public class ServerServiceData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int port;
    private String protocal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProtocal() {
        return protocal;
    }

    public void setProtocal(String protocal) {
        this.protocal = protocal;
    }

    @Override
    public String toString() {
        return "ServerServiceData[name=" + name + ", port=" + port + ", protocal=" + protocal + "]";
    }
}
