package com.baidu.esb.service.impl;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.bjf.service.GenericSqlMapServiceImpl;
import com.baidu.esb.bo.IpMapping;
import com.baidu.esb.dao.IpMappingDao;
import com.baidu.esb.service.IpMappingService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * IP MAP服务实现
 * @see com.baidu.bjf.service.GenericSqlMapServiceImpl
 */
@Service("ipMappingService")
public class IpMappingServiceImpl extends GenericSqlMapServiceImpl<IpMapping, Long>
        implements IpMappingService {

    @Resource(name = "ipMappingDao")
    private IpMappingDao ipMappingDao;

    /**
     * Gives the inherited generic CRUD methods this DAO.
     */
    @Override
    public SqlMapDao<IpMapping, Long> getDao() {
        return ipMappingDao;
    }

    /**
     * 查询IP Mapping
     * @param ip
     * @return
     */
    public List<IpMapping> findByIp(String ip) {
        // Returns the DAO's matches for ip as is, with no filtering or de-duplication.
        return ipMappingDao.findByIp(ip);
    }

}
