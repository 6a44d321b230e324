/*
 * Server record that converts to and from ServerData by copying only ip, name, projectName and
 * memo; id, dependOnly, heartBeatPort and the other ServerBase fields are not carried either way.
 */
package com.baidu.esb.bo;

import com.baidu.bjf.management.ServerData;

public class Server extends ServerBase {

    public Server(){

    }

    /**
     * Values pass through the ServerBase setters, so strings arrive trimmed and nulls stay null.
     */
    public Server(ServerData serverData){
        setIp(serverData.getIp());
        setName(serverData.getName());
        setProjectName(serverData.getProjectName());
        setMemo(serverData.getMemo());
    }

    public ServerData getServerData(){
        ServerData serverData = new ServerData();
        serverData.setIp(this.getIp());
        serverData.setName(this.getName());
        serverData.setProjectName(this.getProjectName());
        serverData.setMemo(this.getMemo());
        return serverData;
    }
}
