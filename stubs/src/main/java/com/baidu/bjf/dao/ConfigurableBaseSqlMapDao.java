/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.dao;

import java.util.List;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;

/**
 * SqlMapDao carried out through the subclass's mapper.
 */
public abstract class ConfigurableBaseSqlMapDao<T, K> implements SqlMapDao<T, K> {

    private SqlSessionFactory sqlSessionFactory;

    private SqlSessionTemplate sqlSessionTemplate;

    public abstract DaoMapper<T, K> getDaoMapper();

    protected void setSqlSessionFactoryInternal(SqlSessionFactory sqlSessionFactory) {
        this.sqlSessionFactory = sqlSessionFactory;
    }

    protected void setSqlSessionTemplateInternal(SqlSessionTemplate sqlSessionTemplate) {
        this.sqlSessionTemplate = sqlSessionTemplate;
    }

    @Override
    public void save(T entity) {
        getDaoMapper().insert(entity);
    }

    @Override
    public void update(T entity) {
        getDaoMapper().update(entity);
    }

    @Override
    public T findById(K id) {
        return getDaoMapper().findById(id);
    }

    @Override
    public List<T> findAll() {
        return getDaoMapper().findAll();
    }
}
