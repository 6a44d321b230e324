/*
 * DAO for IpMapping records keyed by Long, adding a lookup of all mappings for an ip.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.esb.bo.IpMapping;

import java.util.List;

public interface IpMappingDao extends SqlMapDao<IpMapping, Long>{
    List<IpMapping> findByIp(String ip);
}
