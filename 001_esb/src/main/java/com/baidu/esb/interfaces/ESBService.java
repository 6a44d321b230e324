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

	public ServerData getServerId(String currentHost, String currentPort,
			String serverName);

	public Set<ConnectionData> getDependentServers(long serverId);

	/**
	 * The last String parameter is called "string", so its meaning is not visible from this
	 * signature.
	 */
	public void setServerMapping(long serverId, long serverMappingId,
			int tcpPort, String proxyHost, String string);

	public long heartBeat(long serverMappingId);

}
