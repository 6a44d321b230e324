/*
 * Stand-in for the com.baidu.bjf framework, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.baidu.bjf.dao;

import java.lang.reflect.Field;

/**
 * Base of the value objects: setField stores a value in the named field of the subclass.
 */
public abstract class FieldAccessVo {

    protected void setField(String name, Object value) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(this, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + getClass().getName());
    }
}
