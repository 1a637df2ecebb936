/*
 * Serializes a map into compact JSON text by wrapping it in an org.json JSONObject.
 */
package com.gallalia.gotime.utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 将map 对象转换为json字符串
 */
public class MapToJsonUtil {
	
	public static String getJson(Map<String, Object > map)
	{
		JSONObject  object = new JSONObject(map);
		return object.toString() ;
	}

}
