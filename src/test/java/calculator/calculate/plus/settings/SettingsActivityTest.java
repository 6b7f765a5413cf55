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
        String notation = RuntimeEnvironment.getApplication().getString(R.string.g4);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(notation, "scientific").commit();

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.settings_container);
        assertTrue(fragment instanceof SettingsFragment);

        // A stored value shows as its entry when the screen opens.
        assertEquals("Scientific", fragment.findPreference(notation).getSummary());

        // Tapping a list preference and picking another entry in its dialog.
        ListPreference angle = (ListPreference) fragment.findPreference(activity.getString(R.string.g1));
        assertEquals("Degrees", angle.getSummary());
        fragment.getPreferenceScreen().onItemClick(null, null, angle.getOrder(), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        // The list posts its dismiss to the dialog's window, which is not attached here.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("rad", angle.getValue());
        assertEquals("Radians", angle.getSummary());
    }
}
