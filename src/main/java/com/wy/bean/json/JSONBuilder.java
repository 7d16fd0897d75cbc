package com.wy.bean.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses map one parsed JSONObject to a bean of type T.
 */
public abstract class JSONBuilder<T> {
	/**
	 * 
	 * @param js JSON object that will be parsed.
	 * @return Parsed data bean as return value.
	 * @throws JSONException 
	 */
	public abstract T build(JSONObject js) throws JSONException;
}
