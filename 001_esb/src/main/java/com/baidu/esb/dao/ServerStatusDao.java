/*
 * DAO for ServerStatus keyed by Long, adding nothing to SqlMapDao.
 */
package com.baidu.esb.dao;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.esb.bo.ServerStatus;

public interface ServerStatusDao extends SqlMapDao<ServerStatus, Long> {

}
