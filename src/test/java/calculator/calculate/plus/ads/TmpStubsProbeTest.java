package calculator.calculate.plus.ads;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import calculator.calculate.plus.history.HistoryActivity;
import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpStubsProbeTest {
    @Test
    public void probe() {
        Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        MathView m = new MathView(a, null);
        m.setText("x^2 < 3");
        assertEquals("x^2 < 3", m.getText());
        com.blankj.utilcode.util.a_2.a();
        System.out.println("PROBE finishing=" + a.isFinishing());
        int sum = 0;
        for (int i : new c.i.e_2(1, 4)) sum += i;
        assertEquals(10, sum);
    }
}
