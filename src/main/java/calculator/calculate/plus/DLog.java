/*
 * Static wrappers over android.util.Log: info always uses the tag DLog, while debug takes the
 * caller's tag.
 */
package calculator.calculate.plus;

import android.util.Log;

public class DLog {

    public static void info(String message) {
        Log.i("DLog", message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    // Intentionally does nothing.
    public static void noop(Object... data) {
    }

}
