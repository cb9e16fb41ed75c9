package com.gartatix.android.jesusfilm.legacy.dratevan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class interface used by Translator.java to handle response field and item overrides
 */
public interface SubTranslator<T> {
	/**
	 * Return true when this sets the field itself; Translator then skips its default assignment.
	 */
	public boolean translateSpecialCaseField(String resource, JSONObject oTitle, T objectToSet, String fieldName) throws JSONException;

	public boolean translateSpecialCaseItem(String resource, T objectToSet, JSONObject oTitle) throws JSONException;

	public T newObject();
}
