/*
 * Shows each bound preference's current value as its summary. bindPreferenceSummary attaches one
 * shared static listener to the preference, then calls that listener once with the stored string,
 * so the summary is filled in before the user changes anything. Later edits go through the same
 * listener.
 */
package calculator.calculate.plus.settings;

import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;

public class PreferenceSummaryBinder {

    private static Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object newVal) {
            String stringValue = newVal.toString();
            CharSequence summary = stringValue;
            if (preference instanceof ListPreference) {
                ListPreference listPref = (ListPreference) preference;
                int i = listPref.findIndexOfValue(stringValue);
                // The summary is the display entry at the stored value's index, not the raw value.
                // A value that is not among the entries gives index -1 and a null summary.
                summary = i >= 0 ? listPref.getEntries()[i] : null;
            } else if (!(preference instanceof RingtonePreference)) {
                if (preference instanceof EditTextPreference) {
                    EditTextPreference editTxtPref = (EditTextPreference) preference;
                    // The listener runs before the new text is stored, so the summary is newVal.
                    editTxtPref.setSummary(stringValue);
                    return true;
                }
            } else {
                // Ringtone preferences keep whatever summary they already have.
                return true;
            }
            preference.setSummary(summary);
            return true;
        }
    };

    public static void bindPreferenceSummary(Preference preference) {
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceChangeListener(summaryChangeListener);
        summaryChangeListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }
}
