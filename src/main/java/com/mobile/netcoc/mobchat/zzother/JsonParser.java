package com.mobile.netcoc.mobchat.zzother;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a dictation result into plain text.
 */
public class JsonParser {

	/**
	 * The result is {"ws":[{"cw":[{"w":"..."}, ...]}, ...]}: one "ws" entry per word, each with its
	 * candidates in "cw". The first candidate of every word is joined; text that is not such JSON
	 * gives "".
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
