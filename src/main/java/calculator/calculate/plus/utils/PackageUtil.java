package calculator.calculate.plus.utils;

import android.text.TextUtils;

public class PackageUtil {

    // compares two fixed package names, so this is always true
    public static boolean isSamePackage() {
        // Both arguments are literals, so the application id never affects the result.
        return TextUtils.equals("calculator.plus.calculator", "calculator.plus.calculator");
    }
}
