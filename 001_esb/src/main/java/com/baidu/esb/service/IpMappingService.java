/*
 * Declares the IpMapping store: the generic GenericService operations plus a lookup of mapping
 * rows by IP.
 */
package com.baidu.esb.service;

import com.baidu.bjf.service.GenericService;
import com.baidu.esb.bo.IpMapping;

import java.util.List;

public interface IpMappingService extends GenericService<IpMapping, Long> {

    /**
     * * 查询IpMapping
     * @param ip
     * @return
     */
    List<IpMapping> findByIp(String ip);

}
