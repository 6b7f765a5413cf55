/*
 * Saves and reads strings by key in the private "input_store" preferences; a key never written
 * reads as an empty string.
 */
package calculator.calculate.plus.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a screen's input text between pause and resume.
 */
public class InputStore {
    private final SharedPreferences prefs;

    public InputStore(Context context) {
        prefs = context.getSharedPreferences("input_store", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, yet get sees the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs.getString(key, "");
    }
}
