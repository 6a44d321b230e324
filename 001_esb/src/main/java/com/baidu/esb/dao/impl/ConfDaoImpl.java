/*
 * Looks up configuration rows through an injected MyBatis mapper and publishes them as the Spring
 * bean confDao. Spring injects the mapper by type and the session factory and template by bean
 * name, and each is handed to the generic base class; this class adds only a single-row lookup by
 * key.
 */
package com.baidu.esb.dao.impl;

import com.baidu.bjf.dao.ConfigurableBaseSqlMapDao;
import com.baidu.bjf.dao.DaoMapper;
import com.baidu.esb.bo.Conf;
import com.baidu.esb.dao.ConfDao;
import com.baidu.esb.dao.ConfMapper;

import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("confDao")
public class ConfDaoImpl extends ConfigurableBaseSqlMapDao<Conf, Long> implements ConfDao {

    @Autowired
    private ConfMapper confMapper;


    @Override
    public DaoMapper<Conf, Long> getDaoMapper() {
        return confMapper;
    }

    @Resource(name="sqlSessionFactory")
    public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
        super.setSqlSessionFactoryInternal(sqlSessionFactory);
    }

    @Resource(name="sqlSessionTemplate")
    public void setSqlSessionTemplate(SqlSessionTemplate sqlSessionTemplate) {
        super.setSqlSessionTemplateInternal(sqlSessionTemplate);
    }

    /**
     * Takes the first row the mapper returns, so a key with several rows yields only the first in
     * query order, and a null or empty result gives null.
     */
    @Override
    public Conf findByPropKey(String propKey) {
        List<Conf> confs = confMapper.findByPropKey(propKey);
        if (CollectionUtils.isEmpty(confs)) {
            return null;
        }
        return confs.get(0);
    }
}
