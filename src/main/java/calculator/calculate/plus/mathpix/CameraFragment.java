/*
 * Shows the live image of camera 0 in a SurfaceView that the fragment creates itself. The preview
 * starts only when both the camera, opened in onResume if the camera permission is held, and the
 * surface, handed over in surfaceCreated, are present. startPreview is therefore called from both
 * places, and whichever comes second actually starts it. onPause stops and releases the camera,
 * and surfaceDestroyed drops the holder and stops the preview.
 */
package calculator.calculate.plus.mathpix;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Full-screen preview of the first camera. The camera is opened on resume (once the permission is
 * granted) and released on pause.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback {
    public static final String FRAGMENT_TAG = "camera_fragment";
    /**
     * Also passed to getCameraInfo, so the orientation math uses the same camera that was opened.
     */
    private static final int CAMERA_ID = 0;

    private SurfaceHolder holder;
    private Camera camera;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView preview = new SurfaceView(inflater.getContext());
        preview.getHolder().addCallback(this);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps an already open camera from being opened a second time.
        if (camera == null && PermissionHelper.hasPermissions(getActivity())) {
            try {
                camera = Camera.open(CAMERA_ID);
            } catch (RuntimeException e) {
                // In use by another app or no camera: no preview.
                camera = null;
            }
        }
        // Called even when opening failed; startPreview returns at once without both a camera and
        // a surface.
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            // Releasing on pause frees the camera for other apps; the next onResume opens it
            // again.
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(displayOrientation());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Turns the camera's image upright for the current screen rotation.
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CAMERA_ID, info);
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        // Converts the Surface rotation constant to degrees.
        int degrees = rotation == Surface.ROTATION_90 ? 90
                : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For example, a back sensor at 90 gives 90 with the screen at 0, and 0 with the screen at
        // 90.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that startPreview never binds a destroyed surface; the camera itself stays
        // open until onPause.
        holder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
