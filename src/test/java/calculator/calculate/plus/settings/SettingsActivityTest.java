package calculator.calculate.plus.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import calculator.plus.calculator.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsPreferencesAndListSummariesFollowTheirValues() {
        String angleKey = RuntimeEnvironment.getApplication().getString(R.string.g1);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(angleKey, "rad").commit();

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.settings_container);
        assertTrue(fragment instanceof SettingsFragment);

        // Only the preferences the app reads are listed.
        assertEquals(4, fragment.getPreferenceScreen().getPreferenceCount());

        // A stored value shows as its entry when the screen opens.
        ListPreference angle = (ListPreference) fragment.findPreference(angleKey);
        assertEquals("Radians", angle.getSummary());

        // Tapping a list preference and picking another entry in its dialog.
        fragment.getPreferenceScreen().onItemClick(null, null, angle.getOrder(), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        // The list posts its dismiss to the dialog's window, which is not attached here.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("deg", angle.getValue());
        assertEquals("Degrees", angle.getSummary());
    }
}
