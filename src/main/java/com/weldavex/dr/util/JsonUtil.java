/*
 * Wraps fastjson: parses a JSON string into a given class and serializes objects to JSON.
 */
package com.weldavex.dr.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil extends JSON {

	public static <E> E getObject(String jsonString, Class<E> clazz) {
		return JSON.parseObject(jsonString, clazz);
	}

	public static String getJsonString(Object object) {
		return JSON.toJSONString(object);
	}
}
