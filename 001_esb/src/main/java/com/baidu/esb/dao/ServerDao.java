package com.baidu.esb.dao;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.esb.bo.Server;

import java.util.List;
import java.util.Set;

public interface ServerDao extends SqlMapDao<Server, Long> {

    /**
     * Single-result lookup by example; the mapper counterpart returns a list.
     */
    Server getServerData(Server server);

    List<Server> getServerDatas(String ip);

    List<Server> getDependOnlyServerByIp(String ip);

    /**
     * Takes a set and an expiration cutoff; the mapper receives a parameter map instead.
     */
    List<Server> findByIds(Set<Long> serverIds, String expiration);

    List<Server> findIndependentServers(String expiration);

    List<Server> findAll(String expiration);
}
