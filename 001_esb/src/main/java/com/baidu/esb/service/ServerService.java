package com.baidu.esb.service;

import com.baidu.bjf.service.GenericService;
import com.baidu.esb.bo.Server;

import java.util.List;
import java.util.Set;

/**
 * Server records, found by the combination of ip, name and project name.
 */
public interface ServerService extends GenericService<Server, Long> {

    /**
     * Pattern for every lastAccessTime written here. ConfServiceImpl builds its expiration cutoff
     * with the same pattern, so the two stay comparable.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获取Server数据对象
     * @param ip
     * @param name
     * @param projectName
     * @return
     */
    Server getServerData(String ip, String name, String projectName);

    /**
     * 获取Server信息列表
     * @param ip
     * @return
     */
    List<Server> getServerDatas(String ip);

    /**
     * 获取ip匹配中dependOnly=true的serverdata
     * @param ip
     * @return
     */
    List<Server> getDependOnlyServerByIp(String ip);

    /**
     * 根据多个Server读取server信息
     * @param serverIds
     * @param expirationTime 
     * @return
     */
    List<Server> findByIds(Set<Long> serverIds, String expirationTime);
    
    /**
     * 获取所有有效期内的服务器
     * @param expiration
     * @param dependOnly
     * @return
     */
    List<Server> findAll(String expiration, boolean dependOnly);

}
