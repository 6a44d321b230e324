/*
 * Mapper for IpMapping keyed by Long whose findByIp has the same signature as
 * IpMappingDao.findByIp.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.DaoMapper;
import com.baidu.bjf.orm.mybatis.SqlMapper;
import com.baidu.esb.bo.IpMapping;

import java.util.List;

@SqlMapper
public interface IpMappingMapper extends DaoMapper<IpMapping, Long>{

    List<IpMapping> findByIp(String ip);
}
