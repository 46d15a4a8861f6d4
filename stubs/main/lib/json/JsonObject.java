/*
 * Stand-in for the lib.json library, which can't be had: a small working replacement that hands
 * on to org.json, with only the members the project calls.
 */
package lib.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject {
    private final JSONObject object;

    JsonObject(JSONObject object) {
        this.object = object;
    }

    public String getString(String name) throws JsonException {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public int getInt(String name) throws JsonException {
        try {
            return object.getInt(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public boolean getBoolean(String name) throws JsonException {
        try {
            return object.getBoolean(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonObject getObject(String name) throws JsonException {
        try {
            return new JsonObject(object.getJSONObject(name));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonArray getArray(String name) throws JsonException {
        try {
            return new JsonArray(object.getJSONArray(name));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }
}
