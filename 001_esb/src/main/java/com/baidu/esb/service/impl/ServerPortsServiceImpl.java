/*
 * Serves ServerPorts rows through serverPortsDao, which getDao also hands to the generic base
 * class. Its two lookups return the DAO's rows for one server id or for a list of ids, without
 * filtering them.
 */
package com.baidu.esb.service.impl;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.bjf.service.GenericSqlMapServiceImpl;
import com.baidu.esb.bo.ServerPorts;
import com.baidu.esb.dao.ServerPortsDao;
import com.baidu.esb.service.ServerPortsService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("serverPortsService")
public class ServerPortsServiceImpl extends GenericSqlMapServiceImpl<ServerPorts, Long>
        implements ServerPortsService {

    @Resource(name = "serverPortsDao")
    private ServerPortsDao serverPortsDao;

    @Override
    public SqlMapDao<ServerPorts, Long> getDao() {
        return serverPortsDao;
    }

    /**
     * 获取Server端口信息
     * @param serverId
     * @return
     */
    @Override
    public List<ServerPorts> getByServerId(long serverId) {
        return serverPortsDao.getByServerId(serverId);
    }

    /**
     * 获取多个Id Server端口信息
     * @param serverIds
     * @return
     */
    @Override
    public List<ServerPorts> getByServerIds(List<Long> serverIds) {
        return serverPortsDao.getByServerIds(serverIds);
    }

}
