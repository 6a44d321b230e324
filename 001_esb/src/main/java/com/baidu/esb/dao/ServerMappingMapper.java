/*
 * Mapper for ServerMapping keyed by Long; unlike ServerMappingDao, every query returns a list, and
 * findByIds and findAllActive take maps.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.DaoMapper;
import com.baidu.bjf.orm.mybatis.SqlMapper;
import com.baidu.esb.bo.ServerMapping;

import java.util.List;
import java.util.Map;

@SqlMapper
public interface ServerMappingMapper extends DaoMapper<ServerMapping, Long> {

    List<ServerMapping> getServerMapping(ServerMapping serverMapping);

    List<ServerMapping> findByIds(Map<String, Object> map);

    List<ServerMapping> findAllActive(Map<String,String> map);
}
