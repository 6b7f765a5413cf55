/*
 * Robolectric tests of the equation screen: typing on both keypads, solving, error display, the
 * two-press exit, the drawer and the window checkbox. Each test builds a fresh activity. Helpers
 * press keys by id with a short looper idle after each, wait for result rows, and read the rows by
 * laying out the RecyclerView and joining each row's visible title and text. Solving finishes
 * later, so awaitRows polls with real sleeps while also advancing the main looper clock.
 */
package calculator.calculate.plus.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.matheclipse.parser.client.math.MathException;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import calculator.calculate.plus.view.BaseEditText;
import calculator.plus.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSolveEquationActivityTest {
    private ActivityController<NewSolveEquationActivity> controller;
    private NewSolveEquationActivity a;
    private BaseEditText input;
    private RecyclerView list;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(NewSolveEquationActivity.class).setup();
        a = controller.get();
        input = a.findViewById(R.id.g3);
        list = a.findViewById(R.id.gg);
        // Lets delayed startup work run first, such as filling in the sample equation that the
        // first test expects.
        idle(200);
    }

    private void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs every task due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void press(int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
            // 10 ms after each click lets short posted actions finish before the next key is
            // pressed.
            idle(10);
        }
    }

    // AC clears the input when its reveal ends.
    private void clearInput() {
        press(R.id.cg);
        // The second of idle time must outlast the reveal; a shorter wait leaves the text in place
        // and the check fails.
        idle(1000);
        assertEquals("", input.getText().toString());
    }

    private List<String> awaitRows(int count) throws InterruptedException {
        // Up to 3000 rounds of 10 ms sleep plus 10 ms of looper time. When time runs out, it
        // returns whatever rows exist, so the caller's size check reports the shortfall.
        for (int i = 0; i < 3000 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(10);
            idle(10);
        }
        return rows();
    }

    private List<String> rows() {
        // A fixed 1080×1920 measure and layout makes the RecyclerView bind its rows as child views
        // before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.result_title);
            // A visible title is joined as "title: text"; otherwise only the text is kept, as in
            // "{{x->2}}".
            rows.add((title.getVisibility() == View.VISIBLE ? title.getText() + ": " : "")
                    + ((TextView) row.findViewById(R.id.result_text)).getText());
        }
        return rows;
    }

    @Test
    public void solvesTheSampleTypedOnTheKeypad() throws Exception {
        // The screen starts with this sample equation, so it is cleared before the same one is
        // typed.
        assertEquals("x^2+2x+1=9", input.getText().toString());
        clearInput();
        press(R.id.ep_x, R.id.ep_pow, R.id.ep2, R.id.ep_add, R.id.ep2, R.id.ep_x, R.id.ep_add, R.id.ep1,
                R.id.cx, R.id.ep9);
        assertEquals("x^2+2x+1=9", input.getText().toString());

        press(R.id.solve_key);
        // (x+1)^2=9 gives x=-4 and x=2; with no angle in it, both rows agree.
        List<String> rows = awaitRows(2);
        assertEquals(2, rows.size());
        assertEquals("{{x->-4},{x->2}}", rows.get(0));
        assertEquals("{{x->-4},{x->2}}", rows.get(1));
        assertEquals(View.GONE, a.findViewById(R.id.eu).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lb).getVisibility());

        // Radians first, then degrees.
        input.setText("x=Sin(90)");
        press(R.id.solve_key);
        idle(10);
        rows = awaitRows(2);
        // Sin(90) stays unevaluated in the first row, while the second row gives 1.
        assertEquals("{{x->Sin(90)}}", rows.get(0));
        assertEquals("{{x->1}}", rows.get(1));

        press(R.id.e_);
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.eu).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lb).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void badInputShowsAnErrorRowAndSelectsIt() {
        clearInput();
        press(R.id.solve_key);
        // An empty input is refused before solving: the field shows string e4 and no row is added.
        assertEquals(a.getString(R.string.e4), input.getError().toString());
        assertEquals(0, list.getAdapter().getItemCount());

        // The material keyboard types too.
        press(R.id.em_open, R.id.em_x, R.id.cy, R.id.em9, R.id.solve_key);
        assertEquals("(x=9", input.getText().toString());
        // The unbalanced bracket gives one syntax-error row reporting position 0, and the
        // selection 0–1 marks that character.
        assertEquals("[SYNTAX ERROR: Non balance bracket of (x=9 at 0]", rows().toString());
        assertEquals(0, input.getSelectionStart());
        assertEquals(1, input.getSelectionEnd());
        assertEquals("Error!", input.getError().toString());

        clearInput();
        press(R.id.ep_x, R.id.cx, R.id.ep2, R.id.ep_mul, R.id.ep_div, R.id.ep3, R.id.solve_key);
        assertTrue(rows().get(0).startsWith("SYNTAX ERROR: "));
        assertEquals(1, rows().size());
        // The selection 4–5 covers the fifth character of the typed text.
        assertEquals(4, input.getSelectionStart());
        assertEquals(5, input.getSelectionEnd());

        // Called directly, so the math-error row is checked without input that would cause it; it
        // replaces the earlier syntax-error row.
        a.showInputError(input, new MathException("Division by zero"));
        assertEquals("[MATH ERROR: Division by zero]", rows().toString());
    }

    @Test
    public void exitNeedsTwoPressesWithinTwoSeconds() throws Exception {
        controller.windowFocusChanged(true);
        press(R.id.ea);
        assertFalse(a.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        // 2.1 s of real time lets the two-second window run out, so the next press counts as a
        // first press again and only the one after it finishes.
        Thread.sleep(2100);
        press(R.id.ea);
        assertFalse(a.isFinishing());
        press(R.id.ea);
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerOpensAndBasicGoesBackToTheMainScreen() {
        final List<Integer> states = new ArrayList<>();
        ((DrawerLayout) a.findViewById(R.id.g2)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                states.add(state);
            }
        });
        press(R.id.iq);
        // STATE_SETTLING shows that the drawer began moving.
        assertTrue(states.contains(DrawerLayout.STATE_SETTLING));
        press(R.id.c2);
        assertTrue(a.isFinishing());
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // The return to the basic screen is checked through the broadcasts "base text" and
        // "replace_basbordfragment" and through the activity finishing.
        assertTrue(actions.toString(), actions.contains("base text") && actions.contains("replace_basbordfragment"));
    }

    @Test
    public void windowCheckboxFollowsItsOwnStateAfterTheRow() {
        // Grants the overlay permission in the shadow settings, so checking the box can start the
        // service, as asserted next.
        ShadowSettings.setCanDrawOverlays(true);
        CheckBox box = a.findViewById(R.id.q4);
        box.performClick();
        assertNotNull(shadowOf(a).getNextStartedService());
        // The row turns the window off and leaves the box checked; unchecking it keeps it off.
        press(R.id.q6);
        box.performClick();
        // No service is started on unchecking, and isWindowOpen reads false even though its
        // default here is true, so the flag was written.
        assertNull(shadowOf(a).getNextStartedService());
        assertFalse(a.getSharedPreferences("window", 0).getBoolean("isWindowOpen", true));
    }
}
