/*
 * Mapper for ServerStatus keyed by Long, adding nothing to DaoMapper.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.DaoMapper;
import com.baidu.bjf.orm.mybatis.SqlMapper;
import com.baidu.esb.bo.ServerStatus;

@SqlMapper
public interface ServerStatusMapper extends DaoMapper<ServerStatus, Long> {

}
