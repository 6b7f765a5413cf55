/*
 * Tests the CalcEngine singleton with CalcSettings read from the default shared preferences. They
 * cover asynchronous evaluation, whose callbacks arrive on the main looper, the handling of "=",
 * the angle unit, decimal output and the auto-calculate setting.
 */
package calculator.calculate.plus.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
public class CalcEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The engine is a singleton, so variables such as "ans" set here persist across calls on it.
     */
    private final CalcEngine engine = CalcEngine.getInstance();
    private final ArrayList<String> events = new ArrayList<>();

    /** Records callbacks and, like the main screen, stores each result as "ans". */
    private final Calculation.Listener listener = new Calculation.Listener() {
        @Override
        public void onError(Exception e) {
            events.add("error " + e.getClass().getSimpleName());
        }

        @Override
        public void onEvaluated(String expr, String result, int token) {
            events.add(expr + " = " + result + " #" + token);
            engine.setVariable("ans", result);
        }
    };

    @Test
    public void evaluatesDisplayedInputOnTheMainThreadAndAnsGivesTheLastResult() {
        // evaluate returns before any callback fires. The result reaches the listener only once
        // the main looper is idled.
        engine.evaluate("12÷4+2×3", listener, CalcSettings.getInstance(context));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The listener stored "9" as ans, so "Ans-1" gives 8. The incomplete "2+" reports a
        // SyntaxError through onError.
        engine.previewEvaluate("Ans-1", listener, CalcSettings.getInstance(context));
        engine.evaluate("2+", listener, CalcSettings.getInstance(context));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[12÷4+2×3 = 9 #1, Ans-1 = 8 #1, error SyntaxError]", events.toString());
    }

    @Test
    public void anEqualsSignMakesAnEquationNotAnAssignment() {
        // Typed on the main screen, "=" makes an equation, not an assignment that would fix x.
        assertEquals("x==3", engine.compute("x=3", CalcSettings.getInstance(context)));
    }

    @Test
    public void trigonometryFollowsTheAngleUnitAndNonIntegerNumbersBecomeDecimals() {
        CalcSettings settings = CalcSettings.getInstance(context);
        // In the default degree unit sin(30) is 0.5, and 90÷47 ≈ 1.914893 is printed to six
        // significant digits as 1.91489.
        assertEquals("0.5", engine.compute("sin(30)", settings));
        assertEquals("1.91489", engine.compute("90÷47", settings));
        assertEquals("30", engine.compute("ArcSin(1÷2)", settings));
        // getMode(1) returns settings under which sin(30) is taken in radians, giving -0.988032.
        assertEquals("-0.988032", engine.compute("sin(30)", settings.getMode(1)));
        assertEquals("1.41421", engine.compute("√(2)", settings.getMode(1)));
        assertTrue(settings.isAutoCalculate());

        // commit writes synchronously, so a fresh getInstance straight after reads "rad" and
        // auto-calculate off.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("angle_unit", "rad").putBoolean("auto_calculate", false).commit();
        assertEquals("-0.988032", engine.compute("sin(30)", CalcSettings.getInstance(context)));
        assertFalse(CalcSettings.getInstance(context).isAutoCalculate());
    }
}
