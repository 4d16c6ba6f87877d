/*
 * Function that casts its input to a JSONObject and returns its nas string, or an empty string
 * when the key is absent.
 */
package app.tasks;

import com.google.common.base.Function;

import org.json.JSONObject;

public final class NasExtractor implements Function {
    public static final NasExtractor INSTANCE = new NasExtractor();

    @Override // com.google.common.base.Function
    public final Object apply(Object input) {
        JSONObject json = (JSONObject) input;
        return json.optString("nas");
    }
}
