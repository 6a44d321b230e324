/*
 * Static helpers for collections that accept null.
 */
package com.baidu.esb.bjf.util;

import java.util.Collection;

/**
 * 提供集合类操作的封装
 */
public final class CollectionUtil {
    
    /**
     * 判断集合是否为空，包括两种情况：null、size为0。
     */
    @SuppressWarnings("unchecked")
	public static boolean isEmpty(Collection coll){
        // Short-circuiting means a null collection returns true before isEmpty() is called.
        return coll == null || coll.isEmpty();
    }
    
    
}
