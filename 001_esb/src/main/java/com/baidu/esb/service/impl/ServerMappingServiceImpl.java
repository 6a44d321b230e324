/*
 * Serves ServerMapping rows, each a link from one server to another on a port. It also groups
 * servers into sets that are connected through active mappings. getServerMappingGroup loads the
 * mappings, drops those with an end missing from the server table, and folds each remaining link
 * into a list of disjoint sets with mergeGroup.
 */
package com.baidu.esb.service.impl;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.bjf.service.GenericSqlMapServiceImpl;
import com.baidu.esb.bo.Server;
import com.baidu.esb.bo.ServerMapping;
import com.baidu.esb.dao.ServerMappingDao;
import com.baidu.esb.service.ServerMappingService;
import com.baidu.esb.service.ServerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service("serverMappingService")
public class ServerMappingServiceImpl extends GenericSqlMapServiceImpl<ServerMapping, Long>
        implements ServerMappingService {

    @Resource(name = "serverMappingDao")
    private ServerMappingDao serverMappingDao;

    @Resource(name = "serverService")
    private ServerService serverService;

    @Override
    public SqlMapDao<ServerMapping, Long> getDao() {
        return serverMappingDao;
    }

    @Override
    public ServerMapping getServerMapping(long fromServer, long toServer, int port) {
        // A probe with only from, to and port set, so the DAO lookup is keyed on that triple.
        ServerMapping mapping = new ServerMapping();
        mapping.setFromServer(fromServer);
        mapping.setToServer(toServer);
        mapping.setPort(port);
        return serverMappingDao.getServerMapping(mapping);
    }

    @SuppressWarnings("unchecked")
    private Map<Long, Server> getServerIds() {
        List<Server> servers = serverService.findAll();
        if (CollectionUtils.isEmpty(servers)) {
            return Collections.emptyMap();
        }

        Map<Long, Server> ids = new HashMap<Long, Server>(servers.size());
        for (Server server : servers) {
            ids.put(server.getId(), server);
        }

        return ids;

    }

    @Override
    public List<ServerMapping> findByIds(Set<Long> serverIds, String expirationTime) {
        return serverMappingDao.findByIds(serverIds, expirationTime);
    }

    @Override
    public List<Set<Long>> getServerMappingGroup(Set<Long> serverIds, String expirationTime) {
        List<ServerMapping> serverMappings = null;
        // 取出所有Active的mapping
        if (CollectionUtils.isEmpty(serverIds)) {
            serverMappings = serverMappingDao.findAllActive(expirationTime);
        } else {
            // 把与serverIds有关的serverMapping取出
            serverMappings = findByIds(serverIds, expirationTime);
        }
        // With no mappings, this returns an empty list without loading any servers.
        if (CollectionUtils.isEmpty(serverMappings)) {
            return Collections.emptyList();
        }

        // 查询出Server，然后转换成Map<Long, Server> 形式便于查询
        Map<Long, Server> ids = getServerIds();
        List<Set<Long>> groups = new ArrayList<Set<Long>>();
        // 把所有的Active的mapping遍历
        for (ServerMapping serverMapping : serverMappings) {
            long fromId = serverMapping.getFromServer();
            long toId = serverMapping.getToServer();
            // 看一下from和to是否存在与ids中
            if (ids.containsKey(fromId) && ids.containsKey(toId)) {
                mergeGroup(groups, fromId, toId);
            }
        }
        return groups;
    }

    /**
     * 加入到Group中
     * @param groups
     * @param fromId
     * @param toId
     */
    private void mergeGroup(List<Set<Long>> groups, Long fromId, Long toId) {
        if (CollectionUtils.isEmpty(groups)) {
            Set<Long> set = new HashSet<Long>();
            set.add(fromId);
            set.add(toId);
            groups.add(set);
        } else {
            // set 存放的是groups的mainset
            Set<Long> mergedGroup = null;
            for (Iterator<Set<Long>> iterator = groups.iterator(); iterator.hasNext();) {
                Set<Long> next = iterator.next();
                // 如果双向找不到
                if (!next.contains(fromId) && !next.contains(toId)) {
                    continue;
                }
                iterator.remove();
                if (mergedGroup == null) {
                    mergedGroup = next;
                } else {
                    mergedGroup.addAll(next);
                }
            }

            // 单独一个Group
            if (mergedGroup == null) {
                Set<Long> set = new HashSet<Long>();
                set.add(fromId);
                set.add(toId);
                groups.add(set);
            } else {
                mergedGroup.add(fromId);
                mergedGroup.add(toId);
                groups.add(mergedGroup);
            }
        }
    }


}
