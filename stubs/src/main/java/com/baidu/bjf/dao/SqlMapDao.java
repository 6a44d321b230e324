/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.dao;

import java.util.List;

/**
 * Generic data access for entity T with key K.
 */
public interface SqlMapDao<T, K> {

    void save(T entity);

    void update(T entity);

    T findById(K id);

    List<T> findAll();
}
