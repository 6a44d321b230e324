/*
 * Queries server rows through an injected MyBatis mapper as the Spring bean serverDao, with
 * lookups by example, by IP, by id set and by expiration. The example and IP lookups guard against
 * null input and empty results. The other lookups pass their arguments and results through exactly
 * as the mapper gives them.
 */
package com.baidu.esb.dao.impl;

import com.baidu.bjf.dao.ConfigurableBaseSqlMapDao;
import com.baidu.bjf.dao.DaoMapper;
import com.baidu.esb.bo.Server;
import com.baidu.esb.dao.ServerDao;
import com.baidu.esb.dao.ServerMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("serverDao")
public class ServerDaoImpl extends ConfigurableBaseSqlMapDao<Server, Long> implements ServerDao {
	@Autowired
	private ServerMapper serverMapper;

	@Override
	public DaoMapper<Server, Long> getDaoMapper() {
		return serverMapper;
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
	 * A null example returns null without querying; otherwise this returns the first matching row,
	 * or null when none match.
	 */
	@Override
	public Server getServerData(Server server) {
		if (server == null) {
			return null;
		}
		List<Server> serverDatas = serverMapper.getServerData(server);
		if (CollectionUtils.isEmpty(serverDatas)) {
			return null;
		}
		return serverDatas.get(0);
	}

	/**
	 * Never returns null: a null ip, or a null or empty result, both give the immutable
	 * Collections.emptyList(), which callers cannot add to.
	 */
	@Override
	public List<Server> getServerDatas(String ip) {
		if (ip == null) {
			return Collections.emptyList();
		}
		List<Server> serverDatas = serverMapper.getServerDataByIp(ip);
		if (CollectionUtils.isEmpty(serverDatas)) {
			return Collections.emptyList();
		}
		return serverDatas;
	}

	@Override
	public List<Server> getDependOnlyServerByIp(String ip) {
		return serverMapper.getDependOnlyServerByIp(ip);
	}

	/**
	 * Copies the id set into an ArrayList under the key allServerIds, beside the expiration
	 * string, so a null set throws NullPointerException here before any query runs.
	 */
	@Override
	public List<Server> findByIds(Set<Long> allServerIds, String expiration) {
		Map<String, Object> param = new HashMap<String, Object>(2);
		param.put("allServerIds", new ArrayList<Long>(allServerIds));
		param.put("expiration", expiration);
		return serverMapper.findByIds(param);
	}

	@Override
	public List<Server> findIndependentServers(String expiration) {
		return serverMapper.findIndependentServers(expiration);
	}

	@Override
	public List<Server> findAll(String expiration) {
		return serverMapper.findAllByExpiration(expiration);
	}

}
