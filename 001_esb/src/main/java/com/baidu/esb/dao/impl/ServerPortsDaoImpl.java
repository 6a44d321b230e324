/*
 * Reads the ports recorded for servers through an injected MyBatis mapper as the Spring bean
 * serverPortsDao, by one server id or by a list of them. The session factory and template are
 * passed up to the generic base class.
 */
package com.baidu.esb.dao.impl;

import com.baidu.bjf.dao.ConfigurableBaseSqlMapDao;
import com.baidu.bjf.dao.DaoMapper;
import com.baidu.esb.bo.ServerPorts;
import com.baidu.esb.dao.ServerPortsDao;
import com.baidu.esb.dao.ServerPortsMapper;

import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("serverPortsDao")
public class ServerPortsDaoImpl extends ConfigurableBaseSqlMapDao<ServerPorts, Long> implements ServerPortsDao {
	@Autowired
	private ServerPortsMapper serverPortsMapper;

	@Override
	public DaoMapper<ServerPorts, Long> getDaoMapper() {
		return serverPortsMapper;
	}

	@Resource(name = "sqlSessionFactory")
	public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
		super.setSqlSessionFactoryInternal(sqlSessionFactory);
	}

	@Resource(name = "sqlSessionTemplate")
	public void setSqlSessionTemplate(SqlSessionTemplate sqlSessionTemplate) {
		super.setSqlSessionTemplateInternal(sqlSessionTemplate);
	}

	/**
	 * The id is a primitive long, so no null can reach the mapper; the returned list is passed
	 * through unchanged.
	 */
	@Override
	public List<ServerPorts> getByServerId(long serverId) {
		return serverPortsMapper.getByServerId(serverId);
	}

	/**
	 * The id list goes straight to the mapper, unchecked.
	 */
	@Override
	public List<ServerPorts> getByServerIds(List<Long> serverIds) {
		return serverPortsMapper.getByServerIds(serverIds);
	}
}
