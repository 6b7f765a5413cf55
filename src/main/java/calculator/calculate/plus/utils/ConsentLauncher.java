package calculator.calculate.plus.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Used instead of full screen on devices with a notch: the window is laid out into the notch
 * area beside it, so the status bar stays visible and the content is not cut.
 */
public class ConsentLauncher {
    public static void launch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
