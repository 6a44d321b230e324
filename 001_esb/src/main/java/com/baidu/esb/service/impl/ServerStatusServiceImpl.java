/*
 * Exposes ServerStatus persistence as the Spring bean "serverStatusService" by pairing the generic
 * SqlMap service base with the ServerStatusDao injected by bean name.
 */
package com.baidu.esb.service.impl;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.bjf.service.GenericSqlMapServiceImpl;
import com.baidu.esb.bo.ServerStatus;
import com.baidu.esb.dao.ServerStatusDao;
import com.baidu.esb.service.ServerStatusService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 类ServerStatusServiceImpl实现了ServerStatusService中定义的关于状态的服务
 */
@Service("serverStatusService")
public class ServerStatusServiceImpl extends
		GenericSqlMapServiceImpl<ServerStatus, Long> implements
		ServerStatusService {

	@Resource(name = "serverStatusDao")
	private ServerStatusDao serverStatusDao;

	/**
	 * Hands the injected serverStatusDao to the generic base class as its SqlMapDao for
	 * ServerStatus records keyed by Long.
	 */
	@Override
	public SqlMapDao<ServerStatus, Long> getDao() {
		return this.serverStatusDao;
	}
}
