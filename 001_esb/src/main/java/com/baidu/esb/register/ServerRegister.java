/*
 * Declares the two registration calls, one for a server's dependencies and one for its services.
 */
package com.baidu.esb.register;

import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ServerData;

import java.util.Set;

public interface ServerRegister {

	public void registerServerDependencies(Set<ConnectionData> connectionDataList);

	public void registerServerService(ServerData serverData);

}
