package app.json;

import com.google.gson.Gson;

/**
 * Writes an object as JSON, in the form ControlPrefStore.loadControls reads back with Gson.
 */
public class JsonConverter {

    public String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
