/*
 * Declares the ServerPorts store: the generic GenericService operations plus lookups of a server's
 * port rows by one server id or by several.
 */
package com.baidu.esb.service;

import com.baidu.bjf.service.GenericService;
import com.baidu.esb.bo.ServerPorts;

import java.util.List;

public interface ServerPortsService extends GenericService<ServerPorts, Long> {

    /**
     * 获取Server上端口信息
     * @param serverId
     * @return
     */
    List<ServerPorts> getByServerId(long serverId);

    /**
     * 根据多个Server读取端口信息
     * @param serverIds
     * @return
     */
    List<ServerPorts> getByServerIds(List<Long> serverIds);
}
