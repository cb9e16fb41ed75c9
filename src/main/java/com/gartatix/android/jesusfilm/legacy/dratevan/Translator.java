/*
 * Turns a Dratevan JSON response into a list of objects by copying string values into their public
 * fields through reflection. The top-level object's array under documentElementName holds one
 * entry per item. Each entry is parsed as JSON, and its object under titleElementName supplies the
 * values. A SubTranslator creates each object and can take over individual fields or adjust the
 * whole item afterwards.
 */
package com.gartatix.android.jesusfilm.legacy.dratevan;

import com.gartatix.android.jesusfilm.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Translates Dratevan JSON responses into objects by setting their public fields
 */
public class Translator {

	static final Logger logger = LoggerFactory.getLogger(Translator.class);

	/**
	 * Entries without the title object are logged and skipped rather than failing the whole parse.
	 */
	public static <T> List<T> parseDratevanJson(final SubTranslator<T> subTranslator, final String resource, String json, String documentElementName, String titleElementName) throws JSONException {
		JSONObject oResponse = new JSONObject(json);
		JSONArray oRoot = oResponse.getJSONArray(documentElementName);
		List<T> result = new ArrayList<>();
		for (int x = 0; x < oRoot.length(); x++) {
			String oTitleString = oRoot.getString(x);
			JSONObject oTitle = new JSONObject(oTitleString).optJSONObject(titleElementName);
			if (oTitle == null) {
				logger.error("parseDratevanJson Resource: {}, JSON: {}", resource, oTitleString);
			} else {
				T oNewObject = subTranslator.newObject();
				// getFields returns only public fields, including inherited ones, so non-public
				// fields are never filled.
				for (Field f : oNewObject.getClass().getFields()) {
					String name = f.getName();
					try {
						String jsonFieldName = name;
						Object value;
						// A few fields read from a different JSON key: titleName comes from "name"
						// and playerCodes from "playerCode". refId comes from "refid", but only
						// for the getLanguagesRefidsByTitle resource.
						if (name.equals("titleName"))
							jsonFieldName = "name";
						else if (resource.equals("getLanguagesRefidsByTitle") && name.equals("refId"))
							jsonFieldName = "refid";
						else if (name.equals("playerCodes"))
							jsonFieldName = "playerCode";

						value = TranslatorUtilities.getString(oTitle, jsonFieldName);

						// int and long fields are converted with Util.toInteger and boolean fields
						// with Util.toBoolean. Any other field gets the raw string. A type
						// mismatch raises IllegalArgumentException, which is logged while the item
						// is still kept.
						if (f.getType().equals(int.class) || f.getType().equals(long.class)) {
							value = Util.toInteger((String)value);
						} else if (f.getType().equals(boolean.class)) {
							value = Util.toBoolean((String)value);
						}
						// When the sub-translator returns true it has handled the field itself, so
						// the default value computed above is discarded.
						if (!subTranslator.translateSpecialCaseField(resource, oTitle, oNewObject, name)) {
							f.set(oNewObject, value);
						}
					} catch (SecurityException e) {
						logger.warn("Unable to set field {} for getTitlesByKeyword.", name, e);
					} catch (IllegalArgumentException e) {
						logger.warn("Unable to set field {} for getTitlesByKeyword.", name, e);
					} catch (IllegalAccessException e) {
						logger.warn("Unable to set field {} for getTitlesByKeyword.", name, e);
					}
				}
				// Runs after every field is set; its boolean result is ignored.
				subTranslator.translateSpecialCaseItem(resource, oNewObject, oTitle);
				result.add(oNewObject);
			}
		}
		return result;
	}
}
