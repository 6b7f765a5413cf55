/*
 * Butter Knife view binding for SettingsActivity: the constructor finds the toolbar in the given
 * view and stores it on the activity.
 */
package calculator.calculate.plus.settings;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calculator.plus.calculator.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Clears the toolbar and the target once; a second unbind finds target null and does
        // nothing.
        if (target != null) {
            target.toolbar = null;
            target = null;
        }
    }

}
