/*
 * Holds two static helpers. One stores a boolean through the store's editor with apply(), and the
 * other joins four strings in order.
 */
package app.controls;

import app.overlay.ControlPrefStore;

public final class PrefUtils {
    public static void savePrefBoolean(ControlPrefStore prefStorage, String key, boolean value) {

        prefStorage.getEditor().putBoolean(key, value).apply();
    }


    public static String concatStrings(String s1, String s2, String s3, String s4) {
        return s1 + s2 + s3 + s4;

    }
}
