/*
 * Loads the settings screen from XML, then has PreferenceSummaryBinder show four preferences'
 * current values as their summaries, looking each one up by a string-resource key.
 */
package calculator.calculate.plus.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import calculator.plus.calculator.R;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences must be added before findPreference can return them; a missing key gives
        // null, which the binder ignores.
        addPreferencesFromResource(R.xml.b);
        PreferenceSummaryBinder.bindPreferenceSummary(this.findPreference(this.getString(R.string.g3)));
        PreferenceSummaryBinder.bindPreferenceSummary(this.findPreference(this.getString(R.string.fy)));
        PreferenceSummaryBinder.bindPreferenceSummary(this.findPreference(this.getString(R.string.g1)));
        PreferenceSummaryBinder.bindPreferenceSummary(this.findPreference(this.getString(R.string.g4)));
    }

}
