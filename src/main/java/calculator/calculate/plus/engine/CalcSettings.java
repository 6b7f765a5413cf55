package calculator.calculate.plus.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import calculator.plus.calculator.R;

/**
 * Engine settings read from the default preferences; trigonometric input follows the angle mode.
 */
public class CalcSettings {
    private final SharedPreferences preferences;
    /**
     * 1 radians, 0 degrees.
     */
    private final int mode;

    private CalcSettings(SharedPreferences preferences, int mode) {
        this.preferences = preferences;
        this.mode = mode;
    }

    /**
     * The angle mode is the settings screen's angle unit ("deg" unless set to "rad").
     */
    public static CalcSettings getInstance(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String angleUnit = preferences.getString(context.getString(R.string.g1), "deg");
        return new CalcSettings(preferences, "rad".equals(angleUnit) ? 1 : 0);
    }

    /**
     * The same settings in angle mode 1 (radians) or 0 (degrees).
     */
    public CalcSettings getMode(int mode) {
        return new CalcSettings(preferences, mode);
    }

    public boolean isAutoCalculate() {
        return preferences.getBoolean("auto_calculate", true);
    }

    boolean isDegrees() {
        return mode == 0;
    }
}
