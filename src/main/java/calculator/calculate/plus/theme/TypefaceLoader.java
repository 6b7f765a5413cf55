package calculator.calculate.plus.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import calculator.plus.calculator.R;

/**
 * Util class to load the typeface used in the app.
 */
public final class TypefaceLoader {

    private static Typeface cachedTypeface;

    /**
     * Loads the used typeface from the local assets.
     *
     * @param context The context used to reach preferences and assets
     * @return The typeface
     */
    public static Typeface loadTypeface(Context context) {
        if (cachedTypeface != null) {
            return cachedTypeface;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.getString(
                context.getString(R.string.f0),
                context.getString(R.string.f0));
        String fontPath = "fonts/Roboto-Regular.ttf";

        cachedTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        return cachedTypeface;
    }
}
