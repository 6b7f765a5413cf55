/*
 * Robolectric tests that drive BasicCalculatorActivity through its keys, drawer, theme popup,
 * incoming intents and activity results. They assert on the input field, the preview, the history
 * store, shared preferences, toasts and started activities. Before each test the "first_open" flag
 * is set. Each test then calls start, which builds the activity, waits for the drawer rows to be
 * wired and advances the looper further. press clicks views by id with a short looper advance
 * after each, and awaitMath polls the MathView, because results arrive asynchronously.
 */
package calculator.calculate.plus.calc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calculator.calculate.plus.activities.NewSolveEquationActivity;
import calculator.calculate.plus.data.HistoryStore;
import calculator.calculate.plus.history.HistoryActivity;
import calculator.calculate.plus.history.HistoryEntry;
import calculator.calculate.plus.view.RevealView;
import calculator.calculate.plus.welcome.PrefHelper;
import calculator.plus.calculator.R;
import io.github.kexanie.library.MathView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasicCalculatorActivityTest {
    /**
     * Application context, shared by the history store and every preference file the tests read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can drive lifecycle steps such as pause and resume on the same activity.
     */
    private ActivityController<BasicCalculatorActivity> controller;
    private BasicCalculatorActivity a;

    @Before
    public void passWelcome() {
        PrefHelper.setFlag(context, "first_open");
    }

    /**
     * A null intent gives a plain launch. The loop checks the gp view's click listener every 5 ms,
     * idling the looper on each pass, and fails the test once 30 real seconds pass without it. The
     * 1500 ms of looper time afterwards covers the delayed engine with margin.
     */
    private void start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(BasicCalculatorActivity.class, intent).setup();
        a = controller.get();
        // The drawer rows are wired from a worker thread; the engine comes one second later.
        for (long end = System.currentTimeMillis() + 30000;
                shadowOf((View) a.findViewById(R.id.gp)).getOnClickListener() == null; ) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle(1500);
    }

    private void idle(long ms) {
        // idleFor moves the main looper's clock forward and runs the tasks that fall due; it does
        // not sleep in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The 20 ms advance after each click lets work posted by one key run before the next key is
     * pressed.
     */
    private void press(int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
            idle(20);
        }
    }

    private String text(int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs at most 400 passes, each with 10 ms of real sleep and 10 ms of looper time, so roughly
     * 4 s in all. If the view is still empty at the end it returns "", and the caller's
     * assertEquals then reports the failure.
     */
    private String awaitMath() throws InterruptedException {
        MathView math = a.findViewById(R.id.k_);
        for (int i = 0; i < 400 && math.getText().isEmpty(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        return math.getText();
    }

    @Test
    public void keysTypePreviewEvaluateAndKeepAns() throws Exception {
        start(null);
        press(R.id.pk1, R.id.pk2, R.id.pk_div, R.id.pk4);
        assertEquals("12÷4", text(R.id.pb));
        // The preview field ka already shows 3 while "12÷4" is still the typed input.
        assertEquals("3", text(R.id.ka));
        // cx evaluates the input: the input field is replaced by the result, and the history
        // store's last entry pairs "12÷4" with "3".
        press(R.id.cx);
        assertEquals("3", text(R.id.pb));
        List<HistoryEntry> history = new HistoryStore(context).load();
        HistoryEntry last = history.get(history.size() - 1);
        assertEquals("12÷4 = 3", last.getExpression() + " = " + last.getResult());

        // With 3 kept as the answer, "+", cc and "=" give 6, so cc contributes the previous
        // answer, 3.
        press(R.id.pk_add, R.id.cc, R.id.cx);
        assertEquals("6", text(R.id.pb));
        // Typing 7 and 8 after the result 6 starts a new input, "78", and co removes the last
        // character, leaving "7".
        press(R.id.pk7, R.id.pk8, R.id.co);
        assertEquals("7", text(R.id.pb));
        press(R.id.cg);
        // The extra second lets whatever cg posts finish before the field is checked for empty.
        idle(1000);
        assertEquals("", text(R.id.pb));

        // A function key after evaluating extends the result, so the next digit goes inside it.
        press(R.id.pk9, R.id.cx, R.id.fn_sin, R.id.pk9);
        assertEquals("9Sin(9)", text(R.id.pb));
    }

    @Test
    public void badExpressionShowsTheErrorReveal() throws Exception {
        start(null);
        final List<View> reveals = new ArrayList<>();
        ((ViewGroup) a.findViewById(R.id.oc)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                reveals.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // "5×" ends on an operator, so evaluating it fails.
        press(R.id.pk5, R.id.pk_mul, R.id.cx);
        idle(1000);
        assertTrue(reveals.get(0) instanceof RevealView);
        // The overlay is a RevealView with the solid red 0xFFD32F2F background. The input stays
        // "5×" and nothing is written to history.
        assertEquals(0xFFD32F2F, ((ColorDrawable) reveals.get(0).getBackground()).getColor());
        assertEquals("5×", text(R.id.pb));
        assertTrue(new HistoryStore(context).load().isEmpty());
    }

    @Test
    public void specialKeysShowResultsAndFabReturnsToPad() throws Exception {
        start(null);
        View result = a.findViewById(R.id.ex);
        // d3 on 360 opens the result panel ex and shows the prime factors 2^3·3^2·5^1 as pairs.
        press(R.id.pk3, R.id.pk6, R.id.pk0, R.id.d3);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("{{2,3},{3,2},{5,1}}", awaitMath());
        // The "OK" toast comes only after a further 600 ms of looper time.
        idle(600);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        // Back with the result panel open hides the panel and does not finish the activity.
        a.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, result.getVisibility());
        assertFalse(a.isFinishing());

        press(R.id.cg);
        idle(1000);
        ((MathView) a.findViewById(R.id.k_)).setText("");
        // Entering x^2 and pressing cz yields the derivative "2*x".
        press(R.id.fn_x, R.id.pk_pow, R.id.pk2, R.id.cz);
        assertEquals("2*x", awaitMath());
        // gp also closes the result panel.
        press(R.id.gp);
        idle(1000);
        assertEquals(View.GONE, result.getVisibility());

        ((MathView) a.findViewById(R.id.k_)).setText("");
        // j_ on the same x^2 input gives the solution set {{x->0}}.
        press(R.id.j_);
        assertEquals("{{x->0}}", awaitMath());
        press(R.id.cg);
        idle(1000);
        // "2+3" has no variable, so j_ shows the h8 toast instead of a result.
        press(R.id.pk2, R.id.pk_add, R.id.pk3, R.id.j_);
        assertEquals(a.getString(R.string.h8), ShadowToast.getTextOfLatestToast());

        // cr shares the current input as plain text through ACTION_SEND.
        press(R.id.cr);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("2+3", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void themePopupSwitchesKeyboardsAndPairsPreferences() throws Exception {
        start(null);
        SharedPreferences material = context.getSharedPreferences("material_keyboard", 0);
        SharedPreferences physical = context.getSharedPreferences("physical_keyboard", 0);
        // The physical keyboard preference starts out true.
        assertTrue(physical.getBoolean("isPhysical", false));
        press(R.id.od);
        // od opens the theme popup; Robolectric records it as the latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing k6 flips both preferences together, shows k9, hides l_ and sets the oe label to
        // string f.
        popup.getContentView().findViewById(R.id.k6).performClick();
        idle(200);
        assertTrue(material.getBoolean("isMaterial", false));
        assertFalse(physical.getBoolean("isPhysical", true));
        assertEquals(View.VISIBLE, a.findViewById(R.id.k9).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.l_).getVisibility());
        assertEquals(a.getString(R.string.f), ((android.widget.TextView) a.findViewById(R.id.oe)).getText().toString());
        // l7 switches back, and the pair of preferences flips the other way.
        popup.getContentView().findViewById(R.id.l7).performClick();
        idle(200);
        assertFalse(material.getBoolean("isMaterial", true));
        assertTrue(physical.getBoolean("isPhysical", false));
        assertEquals(View.VISIBLE, a.findViewById(R.id.l_).getVisibility());
    }

    @Test
    public void drawerRowsToggleSettingsAndOpenScreens() throws Exception {
        start(null);
        // pn turns vibration on in the "vibration" preferences.
        press(R.id.pn);
        assertTrue(context.getSharedPreferences("vibration", 0).getBoolean("isVibrationOpen", false));
        press(R.id.ma);
        // ma swaps the visibility of ew and eu.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ew).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.eu).getVisibility());
        // i opens an alert dialog titled with string i0.
        press(R.id.i);
        assertEquals(a.getString(R.string.i0), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ((DrawerLayout) a.findViewById(R.id.g2)).openDrawer(Gravity.START, false);
        press(R.id.gh);
        idle(200);
        assertEquals(NewSolveEquationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inputSurvivesPauseAndTakesSharedHistoryAndVoiceText() throws Exception {
        // A plain-text ACTION_SEND intent fills the input with its EXTRA_TEXT.
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "7×6"));
        assertEquals("7×6", text(R.id.pb));
        // The input must survive a pause and resume of the same activity.
        controller.pause().resume();
        assertEquals("7×6", text(R.id.pb));

        press(R.id.eh);
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA_BUNDLE", new HistoryEntry("8-5", "3"));
        // The result intent holds a Bundle under "DATA_BUNDLE", and that Bundle holds the
        // HistoryEntry under the same key. Only its expression, "8-5", goes into the input.
        shadowOf(a).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("DATA_BUNDLE", bundle));
        idle(20);
        assertEquals("8-5", text(R.id.pb));

        View display = a.findViewById(R.id.p3);
        // A downward drag on p3, with y going from 5 to 110 over 40 ms, opens history again.
        display.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 5, 0));
        display.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 105, 60, 0));
        display.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 110, 110, 0));
        assertEquals(HistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Intent voice = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("two plus three times ten")));
        // Request code 1235 carries a voice result. The spoken words become "2+3×10" in the input.
        a.onActivityResult(1235, Activity.RESULT_OK, voice);
        idle(20);
        assertEquals("2+3×10", text(R.id.pb));
    }
}
