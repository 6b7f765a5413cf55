/*
 * Detects a display cutout by asking several vendor-specific sources in turn. hasNotch ORs the
 * checks. Each helper returns false (or 0) when its class, method, property or resource is absent,
 * or when reflection throws, so a device without that source simply fails that check.
 */
package calculator.calculate.plus.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class NotchScreenUtil {
    /**
     * Reads an integer system property through reflection, but only when the manufacturer string
     * matches. Otherwise, or on any failure, it returns 0.
     */
    public static int getSystemPropInt(String key, Activity activity) {
        int ret = 0;
        if (isXiaomi()) {
            try {
                ClassLoader cl = activity.getClassLoader();
                @SuppressLint("PrivateApi") Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                ret = (Integer) get.invoke(SystemProperties, key, 0);
            } catch (Exception ignored) {
            }
        }
        return ret;
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    public static boolean hasNotch(Activity activity) {
        // The checks short-circuit from left to right, so hasNotch is true as soon as one source
        // says so. hasMiuiNotch runs only if all the others are false.
        if (NotchScreenUtil.getSystemPropInt("ro.miui.notch", activity) == 1 || hasHuaweiNotch(activity) || hasVivoNotch(activity) || hasOppoNotch(activity)) {
            return true;
        } else if (hasMiuiNotch(activity)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasMiuiNotch(Context context) {
        boolean ret = false;
        if (isXiaomi()) {
            // On API 26 and later, with a matching manufacturer, any positive status bar height
            // counts as a notch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int notchHeight = 0;
                if (resourceId > 0) {
                    notchHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
                if (notchHeight > 0) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    // huawei notch
    public static boolean hasHuaweiNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
            // Failures are printed and leave the result false.
            e.printStackTrace();
        }

        return hasNotch;
    }

    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        // The first declared method whose name matches, ignoring case, is invoked
                        // with a fixed flag and its result is returned directly. If none matches,
                        // the result stays false.
                        if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            return (boolean) method.invoke(FtFeature, 0x00000020);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static boolean hasOppoNotch(Context context) {
        PackageManager pm = context.getPackageManager();
        // A plain package-manager feature query, with no reflection.
        return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

}
