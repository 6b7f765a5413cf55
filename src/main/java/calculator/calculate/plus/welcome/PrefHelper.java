package calculator.calculate.plus.welcome;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * One-time flags, such as "first_open" (set once the welcome screen has been passed).
 */
public class PrefHelper {

    public static boolean readFlag(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, true).apply();
    }
}
