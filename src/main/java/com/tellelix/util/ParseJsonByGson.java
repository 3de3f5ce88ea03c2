package com.tellelix.util;

import com.google.gson.Gson;

/**
 * Reads one object of the server's JSON.
 */
public class ParseJsonByGson {

	/**
	 * @return the object, or null when the text is not JSON of that class
	 */
	public static <T> T getSingleOfClass(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
