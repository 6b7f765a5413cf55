/*
 * Settings screen that shows a toolbar with an up arrow and places SettingsFragment in
 * settings_container.
 */
package calculator.calculate.plus.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import calculator.plus.calculator.R;

/**
 * Settings screen: a toolbar above the preference list of SettingsFragment.
 */
public class SettingsActivity extends AppCompatActivity {
    // Bound by SettingsActivity_ViewBinding.
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Binding has to come before setSupportActionBar; otherwise the toolbar field would still
        // be null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the fragment itself, so a new one is made
        // only on a fresh start.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
