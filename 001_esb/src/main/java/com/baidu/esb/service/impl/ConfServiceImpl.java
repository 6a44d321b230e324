/*
 * Keeps the expiration setting, in minutes, as the Conf row whose key is expiration. It also turns
 * that setting into a cutoff timestamp, which getDependentServers passes to the mapping lookup.
 * Reading or updating the setting first creates the row with the default when it is missing.
 */
package com.baidu.esb.service.impl;

import com.baidu.bjf.dao.SqlMapDao;
import com.baidu.bjf.service.GenericSqlMapServiceImpl;
import com.baidu.esb.bo.Conf;
import com.baidu.esb.dao.ConfDao;
import com.baidu.esb.service.ConfService;

import java.util.Date;

import javax.annotation.Resource;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ESB配置服务实现
 * @see com.baidu.bjf.service.GenericSqlMapServiceImpl
 */
@Service("confService")
public class ConfServiceImpl extends GenericSqlMapServiceImpl<Conf, Long> implements
        ConfService {

    /**
     * One week in minutes: 7 * 24 * 60 = 10080.
     */
    private static final int DEFAULT_EXPIRATION = 7 * 24 * 60;

    private static final String DEFAULT_EXPIRATION_KEY = "expiration";

    @Resource(name = "confDao")
    private ConfDao confDao;

    @Override
    public SqlMapDao<Conf, Long> getDao() {
        return confDao;
    }

    @Override
    @Transactional(readOnly = false)
    public int getExpiration() {
        Conf conf = getConf();
        // NumberUtils.toInt falls back to 0, so a stored value that is not an integer reads as 0
        // instead of throwing.
        return NumberUtils.toInt(conf.getPropValue());
    }

    /**
     * Returns the stored row. When none exists, it saves and returns a new row holding
     * DEFAULT_EXPIRATION, so even a read on an empty table writes to it.
     */
    private Conf getConf() {
        Conf conf = confDao.findByPropKey(DEFAULT_EXPIRATION_KEY);
        if (conf == null) {
            conf = new Conf();
        	conf.setPropKey(DEFAULT_EXPIRATION_KEY);
            conf.setPropValue(String.valueOf(DEFAULT_EXPIRATION));
            
            confDao.save(conf);
        }
        return conf;
    }

    @Override
    public int updateExpiration(int expiration) {
        // getConf makes sure the row exists before the update. On an empty table the row is
        // inserted with the default and then overwritten with the new value.
        Conf conf = getConf();
        conf.setPropKey(DEFAULT_EXPIRATION_KEY);
        conf.setPropValue(String.valueOf(expiration));

        confDao.update(conf);
        return expiration;
    }

    @Override
    @Transactional(readOnly = false)
    public String getExpirationFormat(String format) {
        Date date = new Date();
        int minutes = getExpiration();
        // Subtracts the minutes from now. With the default 10080, the cutoff is exactly one week
        // before the current time.
        Date nDate = DateUtils.addMinutes(date, -minutes);

        return DateFormatUtils.format(nDate, "yyyy-MM-dd HH:mm:ss");
    }

}
