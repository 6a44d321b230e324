/*
 * DAO for ServerPorts keyed by Long, fetched by one server id or by a list of them.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.esb.bo.ServerPorts;

import java.util.List;

public interface ServerPortsDao extends SqlMapDao<ServerPorts, Long> {

    List<ServerPorts> getByServerId(long serverId);

    List<ServerPorts> getByServerIds(List<Long> serverIds);
}
