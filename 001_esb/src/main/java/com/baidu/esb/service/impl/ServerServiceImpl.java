package com.baidu.esb.service.impl;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.bjf.service.GenericSqlMapServiceImpl;
import com.baidu.esb.bo.Server;
import com.baidu.esb.dao.ServerDao;
import com.baidu.esb.service.ServerService;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 类ServerServiceImpl实现了ServerService中定义的关于服务器的服务
 */
@Service("serverService")
public class ServerServiceImpl extends
		GenericSqlMapServiceImpl<Server, Long> implements ServerService {

	@Resource(name = "serverDao")
	private ServerDao serverDao;

	/**
	 * The generic base class routes its inherited CRUD calls through this DAO, so it must return
	 * the injected serverDao.
	 */
	@Override
	public SqlMapDao<Server, Long> getDao() {
		return this.serverDao;
	}

	@Override
	public Server getServerData(String ip, String name, String projectName) {
		// The lookup key is a Server built from the arguments, matching the fields the DAO query
		// reads.
		Server server = new Server();
		server.setIp(ip);
		server.setName(name);
		server.setProjectName(projectName);
		return this.serverDao.getServerData(server);
	}

	@Override
	public List<Server> getServerDatas(String ip) {
		return this.serverDao.getServerDatas(ip);
	}

	@Override
	public List<Server> getDependOnlyServerByIp(String ip) {
		return this.serverDao.getDependOnlyServerByIp(ip);
	}

	@Override
	public List<Server> findByIds(Set<Long> serverIds, String expirationTime) {
		return this.serverDao.findByIds(serverIds, expirationTime);
	}

	@Override
	public List<Server> findAll(String expiration, boolean depend) {
		// When depend is true every active server is returned; when false only servers the DAO
		// treats as independent, so callers pick the wider or narrower set here.
		if (depend) {
			return this.serverDao.findAll(expiration);
		} else {
			return this.serverDao.findIndependentServers(expiration);
		}
	}

}
