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
	public Server getServerData(String ip, String nodePath, String clusterName) {
		// The lookup key is a Server built from the arguments: nodePath goes into name and
		// clusterName into projectName, matching the fields the DAO query reads.
		Server server = new Server();
		server.setIp(ip);
		server.setName(nodePath);
		server.setProjectName(clusterName);
		return this.serverDao.getServerData(server);
	}

	@Override
	public List<Server> getServerDatas(String projectEnum) {
		return this.serverDao.getServerDatas(projectEnum);
	}

	@Override
	public List<Server> getDependOnlyServerByIp(String ip) {
		return this.serverDao.getDependOnlyServerByIp(ip);
	}

	@Override
	public List<Server> findByIds(Set<Long> relatedServerIds, String env) {
		return this.serverDao.findByIds(relatedServerIds, env);
	}

	@Override
	public List<Server> findAll(String projectEnum, boolean depend) {
		// When depend is true every server of the project is returned; when false only servers the
		// DAO treats as independent, so callers pick the wider or narrower set here.
		if (depend) {
			return this.serverDao.findAll(projectEnum);
		} else {
			return this.serverDao.findIndependentServers(projectEnum);
		}
	}

}
