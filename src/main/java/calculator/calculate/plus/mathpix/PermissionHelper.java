/*
 * Checks and requests the camera permission. hasPermissions is true only when every entry of
 * PERMISSIONS is granted, and requestPermissions asks for all of them at once under REQUEST_CODE,
 * which comes back in the activity's permission-result callback.
 */
package calculator.calculate.plus.mathpix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The camera permission the camera screen needs.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1237;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    public static boolean hasPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }
}
