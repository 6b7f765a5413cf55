/*
 * Rescales the process-wide display metrics so layouts are sized against a fixed design width.
 * initDensity must run first: it stores the system metrics and the original density values, and
 * refreshes the font value on configuration changes. adaptDensity derives new values from those
 * and writes them back.
 */
package calculator.calculate.plus.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

public class DensityScaler {
    private static DisplayMetrics displayMetrics;
    /**
     * Density as first seen, before any rescale; zero means initDensity has not yet run.
     */
    private static float density;
    private static float scaledDensity;

    // the safe divider
    public static float safeDivide(float num, float divider) {
        // A zero divider yields 0 instead of an infinity or NaN.
        if (divider != 0f) {
            return num / divider;
        }
        return 0f;
    }

    public static int dpToPx(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 gives 26.25 + 0.5, so 26 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void adaptDensity(Activity activity) {
        applyDensity(activity, "width");
    }

    private static void applyDensity(@Nullable Activity activity, String size) {
        float newDensity;
        if (size.equals("width")) {
            // With 1080 pixels of width, density becomes 3.0 and densityDpi 480. The user's font
            // scale keeps its ratio, so original values of 2.5 and 2.75 give a scaledDensity of
            // 3.3.
            newDensity = displayMetrics.widthPixels / 360.0f;
        } else {
            newDensity = displayMetrics.heightPixels / 640.0f;
        }

        float newScaleDensity = scaledDensity / DensityScaler.density * newDensity;
        int newDensityDpi = (int) (160.0f * newDensity);
        DisplayMetrics appDisplayMetrics = Resources.getSystem().getDisplayMetrics();

        // only applied when no navigation bar is shown
        if (newDensity > 0f && newDensityDpi > 0 && newScaleDensity > 0f && !DensityScaler.hasNavigationBar(activity)) {
            appDisplayMetrics.density = newDensity;
            appDisplayMetrics.densityDpi = newDensityDpi;
            appDisplayMetrics.scaledDensity = newScaleDensity;
        }

    }

    public static void initDensity(final Application application) {
        /**
         * DisplayMetrics.density 逻辑密度
         */
        displayMetrics =  Resources.getSystem().getDisplayMetrics();
        // Capturing the baseline only once keeps it from picking up values that applyDensity has
        // already written.
        if (density == 0f) {
            density = displayMetrics.density;
            /**
             * DisplayMetrics.scaledDensity 字体的缩放比例
             */
            scaledDensity = displayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0f) {
                        DensityScaler.scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
                    }

                }

                public void onLowMemory() {
                }
            });
        }
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        boolean result = false;
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing resource leaves the default of false. The system property read next overrides
        // the answer when it is exactly "1" or "0".
        if (resourceId > 0) {
            result = res.getBoolean(resourceId);
        }
        try {
            @SuppressLint("PrivateApi") Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

}
