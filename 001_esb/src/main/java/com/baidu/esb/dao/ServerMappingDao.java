/*
 * DAO for ServerMapping keyed by Long: match by example, lookup by server-id set with an
 * expiration time, and active records by date.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.esb.bo.ServerMapping;

import java.util.List;
import java.util.Set;

public interface ServerMappingDao extends SqlMapDao<ServerMapping, Long> {

    ServerMapping getServerMapping(ServerMapping serverMapping);

    List<ServerMapping> findByIds(Set<Long> serverIds, String expirationTime);

    List<ServerMapping> findAllActive(String expirationDate);
}
