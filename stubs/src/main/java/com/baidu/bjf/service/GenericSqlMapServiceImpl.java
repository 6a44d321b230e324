/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.service;

import com.baidu.bjf.dao.SqlMapDao;

import java.util.List;

/**
 * GenericService carried out through the subclass's DAO.
 */
public abstract class GenericSqlMapServiceImpl<T, K> implements GenericService<T, K> {

    public abstract SqlMapDao<T, K> getDao();

    @Override
    public void saveEntity(T entity) {
        getDao().save(entity);
    }

    @Override
    public void updateEntity(T entity) {
        getDao().update(entity);
    }

    @Override
    public T findById(K id) {
        return getDao().findById(id);
    }

    @Override
    public List<T> findAll() {
        return getDao().findAll();
    }
}
