/*
 * Stub registrar that prints whatever it receives to standard output and stores nothing.
 */
package com.baidu.esb.register;

import com.baidu.bjf.management.ConnectionData;
import com.baidu.bjf.management.ServerData;

import java.util.Set;

public class ESBServerRegister implements ServerRegister {

	@Override
	public void registerServerDependencies(
			Set<ConnectionData> connectionDataList) {
		System.out.println(connectionDataList);
	}

	/**
	 * Not part of ServerRegister; it always returns 0, whatever the input.
	 */
	public long registerServer(ServerData serverData) {
		System.out.println(serverData);
		return 0l;
	}

	@Override
	public void registerServerService(ServerData serverData) {
		System.out.println(serverData.getServerServices());
	}

}
