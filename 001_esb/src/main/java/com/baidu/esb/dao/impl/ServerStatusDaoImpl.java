/*
 * Exposes server status rows as the Spring bean serverStatusDao with no queries of its own. It
 * only supplies its injected MyBatis mapper through getDaoMapper and passes the session factory
 * and template named sqlSessionFactory and sqlSessionTemplate to the generic base class, so all
 * operations come from that base.
 */
package com.baidu.esb.dao.impl;

import com.baidu.bjf.dao.ConfigurableBaseSqlMapDao;
import com.baidu.bjf.dao.DaoMapper;
import com.baidu.esb.bo.ServerStatus;
import com.baidu.esb.dao.ServerStatusDao;
import com.baidu.esb.dao.ServerStatusMapper;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("serverStatusDao")
public class ServerStatusDaoImpl extends ConfigurableBaseSqlMapDao<ServerStatus, Long> implements ServerStatusDao {
	@Autowired
	private ServerStatusMapper serverStatusMapper;

	@Override
	public DaoMapper<ServerStatus, Long> getDaoMapper() {
		return serverStatusMapper;
	}

	@Resource(name = "sqlSessionFactory")
	public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
		super.setSqlSessionFactoryInternal(sqlSessionFactory);
	}

	@Resource(name = "sqlSessionTemplate")
	public void setSqlSessionTemplate(SqlSessionTemplate sqlSessionTemplate) {
		super.setSqlSessionTemplateInternal(sqlSessionTemplate);
	}

}
