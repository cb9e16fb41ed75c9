/*
 * Turns a JSON response into a list of objects by copying string values onto each object's public
 * fields through reflection. parseDratevanJson walks an array under objectGroupKey, takes the
 * object under objectKey from each element, creates a fresh result through the SubTranslator and
 * fills every public field with translateDratevanParam. The SubTranslator can take over individual
 * fields and gets a final per-item pass, so it shapes the result for each resource.
 */
package com.gartatix.common.dratevan;

import com.gartatix.android.jesusfilm.legacy.dratevan.SubTranslator;
import com.gartatix.common.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for translating JSON string from arc light to java objects
 *
 */
public class Translator {
    static final Logger logger = LoggerFactory.getLogger(Translator.class);

    /**
     * For {"titles":[{"title":{...}}]} pass "titles" and "title"; a missing group key throws
     * JSONException, while elements lacking objectKey are logged and skipped.
     */
    public static <T> List<T> parseDratevanJson(SubTranslator<T> subTranslator, String resource, String jsonString, String objectGroupKey, String objectKey) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray arrayObject = jsonObject.getJSONArray(objectGroupKey);
        List<T> results = new ArrayList<>();
        for (int i = 0; i < arrayObject.length(); i++) {
            // Each element is read as its string form and reparsed, so an element that is not a
            // JSON object makes the JSONObject constructor throw.
            String current = arrayObject.getString(i);
            JSONObject temp = new JSONObject(current).optJSONObject(objectKey);
            if (temp != null) {
                T resultObject = subTranslator.newObject();
                // getFields returns public fields only, including inherited ones; private fields
                // are never filled.
                Field[] fields = resultObject.getClass().getFields();
                // translate dratevan json parameter
                for (Field f : fields) {
                    String name = f.getName();
                    try {
                        translateDratevanParam(subTranslator, resource, temp, resultObject, f, name);
                    } catch (SecurityException e) {
                        logger.warn("Unable to set field {} for getTitlesByKeyword.", name, e);
                    } catch (IllegalArgumentException e) {
                        logger.warn("Unable to set field {} for getTitlesByKeyword.", name, e);
                    } catch (IllegalAccessException e) {
                        logger.warn("Unable to set field {} for getTitlesByKeyword.", name, e);
                    }
                }
                // Runs after all fields are set, so it can overwrite any of them.
                subTranslator.translateSpecialCaseItem(resource, resultObject, temp);
                results.add(resultObject);
            } else {
                logger.error("parseDratevanJson Resource: {}, JSON: {}", resource, current);
            }
        }
        return results;
    }

    private static <T> void translateDratevanParam(SubTranslator<T> subTranslator, String resource, JSONObject object, T resultObject, Field f, String name) throws JSONException, IllegalAccessException {
        Object value;
        // A field name is mapped to a different JSON key when the response names it differently.
        String nameToUse = name;
        if (name.equals("titleName")) {
            // special case for titleName
            nameToUse = "name";
        } else if (resource.equals("getLanguagesRefidsByTitle") && name.equals("refId")) {
            nameToUse = "refid";  // the response uses "refid" in lowercase
        } else if (name.equals("playerCodes")) {
            nameToUse = "playerCode";
        }
        // A missing or null key yields "" rather than an exception.
        value = TranslatorUtilities.getString(object, nameToUse);
        // Numeric and boolean fields get converted strings: "120" becomes 120, and "" becomes 0 or
        // false.
        if(f.getType().equals(int.class) || f.getType().equals(long.class)) {
            value = Util.toInteger((String)value);
        } else if(f.getType().equals(boolean.class)){
            value = Util.toBoolean((String)value);
        }
        // A true return means the SubTranslator handled this field itself, so the reflective set
        // is skipped.
        if (!subTranslator.translateSpecialCaseField(resource, object, resultObject, name)) {
            f.set(resultObject, value);
        }
    }

}
