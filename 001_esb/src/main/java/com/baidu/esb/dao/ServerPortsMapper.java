/*
 * Mapper for ServerPorts keyed by Long; getByServerId takes a primitive long, so a null server id
 * cannot be passed.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.DaoMapper;
import com.baidu.bjf.orm.mybatis.SqlMapper;
import com.baidu.esb.bo.ServerPorts;

import java.util.List;

@SqlMapper
public interface ServerPortsMapper extends DaoMapper<ServerPorts, Long> {

    List<ServerPorts> getByServerId(long id);

    List<ServerPorts> getByServerIds(List<Long> serverIds);
}
