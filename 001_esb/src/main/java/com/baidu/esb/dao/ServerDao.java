package com.baidu.esb.dao;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.esb.bo.Server;

import java.util.List;
import java.util.Set;

public interface ServerDao extends SqlMapDao<Server, Long> {

    /**
     * Single-result lookup by example; the mapper counterpart returns a list.
     */
    Server getServerData(Server disServer);

    List<Server> getServerDatas(String projectName);

    List<Server> getDependOnlyServerByIp(String ip);

    /**
     * Takes a set and a project name; the mapper receives a parameter map instead.
     */
    List<Server> findByIds(Set<Long> sourceServerIds, String projectName);

    List<Server> findIndependentServers(String projectName);

    List<Server> findAll(String projectName);
}
