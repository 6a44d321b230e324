/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.service;

import java.util.List;

/**
 * Generic entity service for entity T with key K.
 */
public interface GenericService<T, K> {

    void saveEntity(T entity);

    void updateEntity(T entity);

    T findById(K id);

    List<T> findAll();
}
