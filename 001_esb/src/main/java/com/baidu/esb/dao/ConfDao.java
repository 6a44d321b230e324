/*
 * DAO contract for Conf records keyed by Long, adding a single-result lookup by propKey.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.esb.bo.Conf;

public interface ConfDao extends SqlMapDao<Conf, Long>{

    public  Conf findByPropKey(String propKey);
}
