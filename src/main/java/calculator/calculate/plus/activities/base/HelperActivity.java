/*
 * Adds to BaseActivity a SymbolConverter and a CalcSettings snapshot, both made in onCreate after
 * the history store. The activity listens to the default preferences from onCreate until
 * onDestroy. Since a CalcSettings fixes its angle mode when it is made, every preference change
 * swaps in a new one rather than updating the old.
 */
package calculator.calculate.plus.activities.base;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import calculator.calculate.plus.engine.CalcSettings;
import calculator.calculate.plus.symbol.SymbolConverter;

/**
 * Base of the calculator screens: symbol conversion, the engine settings (read again whenever a
 * preference changes) and the animator starter.
 */
public class HelperActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    protected SymbolConverter symbolConverter;
    protected CalcSettings appConfig;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        symbolConverter = new SymbolConverter();
        appConfig = CalcSettings.getInstance(this);
        // Registration here is paired with the unregister in onDestroy, so a destroyed screen no
        // longer receives changes.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is ignored, so any change at all rereads the settings; code holding the old
        // appConfig object keeps the old angle mode.
        appConfig = CalcSettings.getInstance(this);
    }

    /**
     * Subclasses start animations through this one method.
     */
    protected void runAnimator(Animator animator) {
        animator.start();
    }
}
