/*
 * Checks that CameraActivity adds a CameraFragment under its tag and asks for the camera
 * permission only while that permission is not granted.
 */
package calculator.calculate.plus.mathpix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void showsTheCameraFragmentAndAsksForThePermissionOnlyWhenMissing() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(CameraFragment.FRAGMENT_TAG) instanceof CameraFragment);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Granting through the application's shadow applies to activities built afterwards, so the
        // second activity finds the permission and requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity granted = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
