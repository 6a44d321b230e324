package com.baidu.esb.service;

import com.baidu.bjf.service.GenericService;
import com.baidu.esb.bo.Conf;

/**
 * Holds the expiration setting, in minutes, that decides which server records still count as
 * active.
 */
public interface ConfService extends GenericService<Conf, Long> {

    /**
     * 获取过期时间，单位是分钟
     * @return
     */
    int getExpiration();

    /**
     * 获取日期格式过期时间
     * @param format
     * @return
     */
    String getExpirationFormat(String format);
    
    /**
     * 更新超时时间
     * @param expiration
     * @return
     */
    int updateExpiration(int expiration);
}
