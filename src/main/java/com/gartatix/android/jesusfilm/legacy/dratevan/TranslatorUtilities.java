/*
 * Helpers for reading values out of Dratevan JSON objects and player-code URLs.
 */
package com.gartatix.android.jesusfilm.legacy.dratevan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorUtilities {

	public static String getString(JSONObject object, String key) throws JSONException {
		// isNull is true both for a missing key and for JSON null, so either case yields ""
		// instead of an exception.
		if (object.isNull(key)) {
			return "";
		} else {
			return object.getString(key);
		}
	}

	public static boolean isGroupType(final String type) {
		return type.equalsIgnoreCase("TYPE_CLIP_HEADER") || type.equalsIgnoreCase("series") || type.equalsIgnoreCase("collection");
	}

	//returns session ID from a full player code Url or an empty string if not found
	public static String getSessionId(String playerCodeUrl) {
		String sessionId;
		int keyIndex = playerCodeUrl.indexOf("apiSessionId=");
		if (keyIndex < 0) {
			return "";
		}
		// The offset of 13 is the length of "apiSessionId=", so the value starts just past it.
		// Everything to the end of the string is kept: "p?apiSessionId=xyz&b=1" gives "xyz&b=1".
		int startIndex = keyIndex + 13;
		if (playerCodeUrl.length() > startIndex) {
			sessionId = playerCodeUrl.substring(startIndex);
		} else {
			sessionId = "";
		}
		return sessionId;
	}

	public static String getBoxArtUrlHigh(JSONObject oTitle) throws JSONException {
		//get boxArt URLs
		JSONArray oBoxArtArray = oTitle.getJSONArray("boxArtUrls");

		//get highest quality box art URL
		String boxArtUrlHigh = "";
		// Each entry is checked, so the last "Mobile cinematic high" URL wins. With no match the
		// result is "". A missing boxArtUrls array throws JSONException.
		for (int y = 0; y < oBoxArtArray.length(); y++) {
			JSONObject oBoxArtUrl = oBoxArtArray.getJSONObject(y).getJSONObject("url");

			if (getString(oBoxArtUrl, "type").equalsIgnoreCase("Mobile cinematic high")) {
				boxArtUrlHigh = getString(oBoxArtUrl, "uri");
			}
		}
		return boxArtUrlHigh;
	}
}
