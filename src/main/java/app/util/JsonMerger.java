/*
 * Shallow-merges two JSON objects into a new object: keys are copied from the first, then the
 * second, so the second's value wins on equal keys. A null argument is skipped.
 */
package app.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {
    public static JSONObject mergeJson(JSONObject json1, JSONObject json2) {
        JSONObject merged = new JSONObject();
        try {
            JSONObject[] sourceObjects = new JSONObject[]{json1, json2};
            for (JSONObject sourceObject : sourceObjects) {
                if (sourceObject != null) {
                    Iterator<String> keys = sourceObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = sourceObject.get(key);
                        merged.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error the partly merged object is still returned.
            Logger.logException(e);
        }
        return merged;
    }
}
