/*
 * Robolectric tests of FlowWindowService's overlay windows, which are read from the shadow window
 * manager's list of added views. The first window holds the be button, and the panel is taken as
 * the last window added after clicking it. One test clicks panel keys, checks the typed input and
 * the evaluated result, and checks that exactly one history entry was saved. The other fakes
 * Android 7.1 and checks that both windows use TYPE_PHONE.
 */
package calculator.calculate.plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import calculator.calculate.plus.data.HistoryStore;
import calculator.calculate.plus.history.HistoryEntry;
import calculator.plus.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowWindowServiceTest {

    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void panelEvaluatesTypedKeysAndSavesToHistory() throws Exception {
        Robolectric.buildService(FlowWindowService.class).create();
        // The panel window is looked up only after this click adds it.
        windows().get(0).findViewById(R.id.be).performClick();
        View panel = windows().get(windows().size() - 1);

        int[] keys = {R.id.float_7, R.id.float_mul, R.id.float_6, R.id.float_6, R.id.ha};
        for (int key : keys) {
            panel.findViewById(key).performClick();
            // Idling after each click runs the work posted to the main looper before the next key.
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView input = panel.findViewById(R.id.i4);
        assertEquals("7×6", input.getText().toString());

        panel.findViewById(R.id.hd).performClick();
        // Sleeping while idling the looper lets a result that arrives later still land; after 100
        // rounds of 20 ms, about 2 s, the assertion below fails.
        for (int i = 0; i < 100 && !"42".equals(input.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("42", input.getText().toString());
        // A new HistoryStore reads what the service saved, and exactly one entry shows the result
        // was stored once.
        List<HistoryEntry> saved = new HistoryStore(RuntimeEnvironment.getApplication()).load();
        assertEquals(1, saved.size());
        assertEquals("42", saved.get(0).getResult());
    }

    @Test
    public void windowsTakeTouchesOnAndroid71AndCloseWithThePanelOpen() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 25 so the service chooses window types for that level; the finally
        // block restores it for the other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            ServiceController<FlowWindowService> service = Robolectric.buildService(FlowWindowService.class).create();
            assertEquals(WindowManager.LayoutParams.TYPE_PHONE, type(windows().get(0)));
            windows().get(0).findViewById(R.id.be).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(WindowManager.LayoutParams.TYPE_PHONE, type(windows().get(windows().size() - 1)));

            // Destroying the service while the panel is still open must not throw.
            service.destroy();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private static int type(View window) {
        // The type is read from the layout params the view was added with.
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type;
    }
}
