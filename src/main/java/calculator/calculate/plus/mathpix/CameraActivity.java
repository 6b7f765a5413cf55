/*
 * Full-screen host for the camera fragment. onCreate either launches the consent flow, on devices
 * with a notch, or hides the status bar. It then sets the layout, puts a CameraFragment into its
 * container and requests permissions if any are missing. The window change comes before
 * setContentView.
 */
package calculator.calculate.plus.mathpix;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import calculator.calculate.plus.utils.ConsentLauncher;
import calculator.calculate.plus.utils.NotchScreenUtil;
import calculator.plus.calculator.R;

/**
 * Activity hosting the camera fragment and asking for the permissions it needs.
 */
public class CameraActivity extends FragmentActivity {

    public void enterFullscreen()
    {
        // Below API level R the legacy FULLSCREEN window flag is used, and FORCE_NOT_FULLSCREEN is
        // cleared so it cannot override that flag; newer levels set the flag on the decor view
        // instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        else
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NotchScreenUtil.hasNotch(this)){
            ConsentLauncher.launch(this);
        } else {
            enterFullscreen();
        }
        setContentView(R.layout.ao);
        CameraFragment cameraFragment = CameraFragment.newInstance();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Runs on every onCreate, including recreation, so a new fragment replaces any fragment
        // that was restored. The tag allows later lookup by FRAGMENT_TAG.
        trans.replace(R.id.ev, cameraFragment, CameraFragment.FRAGMENT_TAG);
        trans.commit();

        // Permissions are requested after the fragment is committed, so the fragment exists
        // whether or not the request is granted.
        if (!PermissionHelper.hasPermissions(this)) {
            PermissionHelper.requestPermissions(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
