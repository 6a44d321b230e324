package com.baidu.esb.service;

import com.baidu.bjf.service.GenericService;
import com.baidu.esb.bo.ServerMapping;

import java.util.List;
import java.util.Set;

/**
 * Connections between servers, keyed by from-server, to-server and port. expirationTime is a
 * cutoff timestamp in ServerService.DATE_FORMAT that is passed through to the query.
 */
public interface ServerMappingService extends GenericService<ServerMapping, Long> {

    /**
     * 查找一个ServerMapping
     * @param fromServer
     * @param toServer
     * @param port
     * @return
     */
    ServerMapping getServerMapping(long fromServer, long toServer, int port);


    /**
     * 根据ServerIds读取serverMapping列表   
     * @param serverIds
     * @param expirationTime 
     * @return
     */
    List<ServerMapping> findByIds(Set<Long> serverIds, String expirationTime);

	/**
	 * 获取所有互相联通的服务器节点的分组
	 * @param expirationTime 
	 * @return 
	 */
    List<Set<Long>> getServerMappingGroup(Set<Long> serverIds, String expirationTime);

}
