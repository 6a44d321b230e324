/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary key field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
