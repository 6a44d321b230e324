/*
 * Reads IP mapping rows through an injected MyBatis mapper and publishes them as the Spring bean
 * ipMappingDao. The mapper and the named session factory and template are passed up to the generic
 * base class.
 */
package com.baidu.esb.dao.impl;

import com.baidu.bjf.dao.ConfigurableBaseSqlMapDao;
import com.baidu.bjf.dao.DaoMapper;
import com.baidu.esb.bo.IpMapping;
import com.baidu.esb.dao.IpMappingDao;
import com.baidu.esb.dao.IpMappingMapper;

import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ipMappingDao")
public class IpMappingDaoImpl extends ConfigurableBaseSqlMapDao<IpMapping, Long> implements IpMappingDao {

	@Autowired
	private IpMappingMapper ipMappingMapper;

	@Override
	public DaoMapper<IpMapping, Long> getDaoMapper() {
		return ipMappingMapper;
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
	 * Returns the mapper's list unchanged, with no null check on the ip and no substitution for a
	 * null or empty result, unlike the guarded lookups in the server DAO.
	 */
	@Override
	public List<IpMapping> findByIp(String ip) {
		return ipMappingMapper.findByIp(ip);
	}
}
