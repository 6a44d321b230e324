/*
 * Reads server mapping rows through an injected MyBatis mapper as the Spring bean
 * serverMappingDao. Besides the base-class wiring, it offers a first-match lookup by example and
 * two queries filtered by an expiration time string. Each of those queries wraps its arguments in
 * a parameter map keyed by name.
 */
package com.baidu.esb.dao.impl;

import com.baidu.bjf.dao.ConfigurableBaseSqlMapDao;
import com.baidu.bjf.dao.DaoMapper;
import com.baidu.esb.bo.ServerMapping;
import com.baidu.esb.dao.ServerMappingDao;
import com.baidu.esb.dao.ServerMappingMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("serverMappingDao")
public class ServerMappingDaoImpl extends ConfigurableBaseSqlMapDao<ServerMapping, Long> implements ServerMappingDao {
	@Autowired
	private ServerMappingMapper serverMappingMapper;

	@Override
	public DaoMapper<ServerMapping, Long> getDaoMapper() {
		return serverMappingMapper;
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
	 * Returns the first row for the example mapping, or null when the mapper gives null or
	 * nothing; the example itself is not checked for null.
	 */
	@Override
	public ServerMapping getServerMapping(ServerMapping mapping) {
		List<ServerMapping> list = serverMappingMapper.getServerMapping(mapping);
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * Unlike the server DAO, this puts the id set into the map as the Set itself, under the key
	 * serverIds, rather than copying it into a list.
	 */
	@Override
	public List<ServerMapping> findByIds(Set<Long> serverIds, String expirationTime) {
		Map<String, Object> param = new HashMap<String, Object>(2);
		param.put("serverIds", serverIds);
		param.put("expirationTime", expirationTime);
		return serverMappingMapper.findByIds(param);
	}

	@Override
	public List<ServerMapping> findAllActive(String expirationTime) {
		Map<String, String> param = new HashMap<String, String>(1);
		param.put("expirationTime", expirationTime);
		return serverMappingMapper.findAllActive(param);
	}
}
