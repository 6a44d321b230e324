package com.baidu.esb.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List工具类。
 */
public final class ListUtils {
	/**
	 * 工具类一般不存在实例化。
	 */
	private ListUtils() {

	}

	/**
	 * 将一个Object实例变成只有这个实例的List。
	 * 
	 * @param entity
	 *            Object实例
	 * @return 只有entity这一个实例的List
	 * @param <T> 组装后的List类型
	 */
	public static <T> List<T> wrapSingleList(T entity) {
		// Returns a new mutable list of size one; a null entity is still added, giving a list
		// holding one null.
		List<T> entityList = new ArrayList<T>();
		entityList.add(entity);
		return entityList;
	}
}
