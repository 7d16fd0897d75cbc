/*
 * Parses JSON with Gson into the runtime class of the parser object itself. A subclass instance
 * therefore yields instances of that subclass, and the list method builds a List type around that
 * class for Gson.
 */
package com.mobile.netcoc.mobchat.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 
 * 类JsonDataParse.java 的实现描述：操作一些Json的解析操作，将json数据解析成实体类
 */
public class JsonDataParse<T> {
	/**
	 * @param data 返回数据结果
	 * @return 返回请求对象
	 */
	@SuppressWarnings("unchecked")
	public T getParasedData(String data) throws Exception {
		Gson gson = new Gson();
		try {
			// Example: a Foo extending JsonDataParse<Foo> returns a Foo. Parse errors are rethrown
			// unchanged.
			return (T) gson.fromJson(data, getClass());
		} catch (Exception e) {
			throw e;
		}
	}

	public List<T> getParasedDataList(String data) throws Exception {
		Gson gson = new Gson();
		// Elements are parsed into the runtime class of this instance, as in getParasedData.
		return gson.fromJson(data, listOf(getClass()));
	}

	/**
	 * Minimal List<elementType> description for Gson; the owner is null because List is a
	 * top-level type.
	 */
	private static ParameterizedType listOf(final Type elementType) {
		return new ParameterizedType() {
			public Type[] getActualTypeArguments() {
				return new Type[] { elementType };
			}

			public Type getRawType() {
				return List.class;
			}

			public Type getOwnerType() {
				return null;
			}
		};
	}

}
