/*
 * Stand-in for the lib.json library, which can't be had: a small working replacement that hands
 * on to org.json, with only the members the project calls.
 */
package lib.json;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArray {
    private final JSONArray array;

    public JsonArray(String json) throws JsonException {
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    JsonArray(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public JsonObject getObject(int index) throws JsonException {
        try {
            return new JsonObject(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }
}
