/*
 * Follows a first launch from WelcomeActivity into BasicCalculatorActivity. The welcome button
 * stores the "first_open" flag through PrefHelper, finishes the welcome screen and starts the
 * calculator. The calculator shows a guide dialog whose lz view closes it. A second calculator
 * launch must then show no dialog containing lz.
 */
package calculator.calculate.plus.welcome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calculator.calculate.plus.calc.BasicCalculatorActivity;
import calculator.plus.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** The welcome button sets the first-launch flag and opens the calculator, which shows the guide once. */
    @Test
    public void firstLaunchGoesThroughWelcomeAndGuideOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // A new application has the flag unset, so the welcome path is taken.
        assertFalse(PrefHelper.readFlag(context, "first_open"));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_start).performClick();
        assertTrue(PrefHelper.readFlag(context, "first_open"));
        assertTrue(welcome.isFinishing());
        Intent calcIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BasicCalculatorActivity.class.getName(), calcIntent.getComponent().getClassName());

        // The calculator is built with the exact intent the welcome screen started and must stay
        // open rather than redirect.
        Activity calc = Robolectric.buildActivity(BasicCalculatorActivity.class, calcIntent).setup().get();
        assertFalse(calc.isFinishing());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide.findViewById(R.id.lz));
        guide.findViewById(R.id.lz).performClick();
        assertFalse(guide.isShowing());

        // Clearing the recorded dialogs leaves only those from the second launch to check, so
        // finding no lz view shows the guide appears once.
        ShadowDialog.reset();
        Robolectric.buildActivity(BasicCalculatorActivity.class).setup();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.lz));
        }
    }
}
