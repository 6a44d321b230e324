/*
 * Mapper for Server keyed by Long whose queries differ from ServerDao: getServerData returns a
 * list, the ip query is getServerDataByIp, findByIds takes one map, and findAll becomes
 * findAllByExpiration.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.DaoMapper;
import com.baidu.bjf.orm.mybatis.SqlMapper;
import com.baidu.esb.bo.Server;

import java.util.List;
import java.util.Map;

@SqlMapper
public interface ServerMapper extends DaoMapper<Server, Long> {

    List<Server> getServerData(Server server);

    List<Server> getServerDataByIp(String ip);

    List<Server> getDependOnlyServerByIp(String ip);

    List<Server> findByIds(Map<String, Object> map);

    List<Server> findIndependentServers(String expiration);

    List<Server> findAllByExpiration(String expirationDate);
}
