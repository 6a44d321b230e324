package com.baidu.esb.interfaces;

import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ServerData;
import com.baidu.esb.register.ServerRegister;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inherits the registration methods of ServerRegister and adds lookup, mapping and heartbeat
 * operations.
 */
public interface ESBService extends ServerRegister {

	public Map<String, String> getESBServerProperties();

	/**
	 * Registers a server that reports itself, once per mapped IP.
	 * @return the ids of the servers that were created
	 */
	public List<Long> registerServer(ServerData serverData);

	public ServerData getServerId(String ip, String name,
			String projectName);

	public Set<ConnectionData> getDependentServers(long serverId);

	public void setServerMapping(long fromServer, long toServer,
			int port, String memo, String protocal);

	public long heartBeat(long serverId);

}
