/*
 * Mapper for Conf keyed by Long; its propKey query yields a list, while ConfDao.findByPropKey
 * returns one Conf.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.DaoMapper;
import com.baidu.bjf.orm.mybatis.SqlMapper;
import com.baidu.esb.bo.Conf;

import java.util.List;

@SqlMapper
public interface ConfMapper extends DaoMapper<Conf, Long> {

    List<Conf> findByPropKey(String propKey);
}
