package com.gartatix.common.dratevan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class for arc light
 *
 */
public class TranslatorUtilities {
    /**
     * Entries lacking "url" throw JSONException. When several entries match, the last one wins;
     * with no match the result is "".
     */
    public static String getBoxArtUrlHigh(JSONObject obj) throws JSONException{

        JSONArray boxArtUrls = obj.getJSONArray("boxArtUrls");
        String value = "";
        for(int i = 0; i < boxArtUrls.length(); i++) {

            JSONObject boxArtUrlsTmp = boxArtUrls.getJSONObject(i);

            JSONObject jsonObject = boxArtUrlsTmp.getJSONObject("url");

            String type = getString(jsonObject, "type");

            if (type.equalsIgnoreCase("Mobile cinematic high")){
                value = getString(jsonObject, "uri");
            }
        }
        return value;
    }

    /**
     * Case-insensitive match against the three group type names.
     */
    public static boolean isGroupType(String type){
        if (type.equalsIgnoreCase("TYPE_CLIP_HEADER") ||
                type.equalsIgnoreCase("series") ||
                type.equalsIgnoreCase("collection")){
            return true;
        }

        return false;
    }
    /**
     * Helper method to extract the sessionId from returned dataGrid URL.
     * @param url A full URL to the dataGrid service to be parsed for the sessionId
     * @return the sessionId if it exists, or empty string
     */
    public static String getSessionId(String url){
        String sessionId = "";
        // 13 is the length of "apiSessionId=", so the result is everything after it, e.g.
        // "...?apiSessionId=abc" gives "abc".
        int index = url.indexOf("apiSessionId=") + 13;
        if(index >= 13 && url.length() > index){
            sessionId = url.substring(index);
        }
        return sessionId;
    }

    public static String getString(JSONObject resources, String key) throws JSONException {
        // isNull is true both for an absent key and for JSON null, so this never throws;
        // non-string values come back as their string form.
        return (resources.isNull(key)) ? "" : resources.getString(key);
    }
}
