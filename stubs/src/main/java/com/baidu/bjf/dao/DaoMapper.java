/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.dao;

import java.util.List;

/**
 * Base of the MyBatis mapper interfaces; each mapper XML holds these statements.
 */
public interface DaoMapper<T, K> {

    int insert(T entity);

    int update(T entity);

    T findById(K id);

    List<T> findAll();
}
