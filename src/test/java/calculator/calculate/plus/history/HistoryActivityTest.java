/*
 * Robolectric tests of the history screen and its adapter, all against one application context
 * whose HistoryStore keeps entries between HistoryStore instances. Before each test, three entries
 * are stored in order. The first two tests drive HistoryActivity's list rows and its clear-all
 * dialog, then read the store back to see what was persisted. The last two build a HistoryAdapter
 * directly on a plain Activity to check date grouping and removal bounds.
 */
package calculator.calculate.plus.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import calculator.calculate.plus.data.HistoryStore;
import calculator.calculate.plus.symbol.SymbolConverter;
import calculator.plus.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private Context app;

    /**
     * Runs before every test, so each test starts with 1/2, 2*3 and 4-1 as rows 0, 1 and 2 unless
     * it clears the store first.
     */
    @Before
    public void saveEntries() {
        app = RuntimeEnvironment.getApplication();
        HistoryStore store = new HistoryStore(app);
        store.add(new HistoryEntry("1/2", "0.5"));
        store.add(new HistoryEntry("2*3", "6"));
        store.add(new HistoryEntry("4-1", "3"));
    }

    /**
     * Measures and lays out the list at a fixed 1080x4000 so the RecyclerView binds holders for
     * the visible positions; without a layout pass findViewHolderForAdapterPosition finds no
     * holder. It is called again after each change so the rebound row is used.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsSavedEntriesAndActsOnThem() {
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.ie);
        assertEquals(3, list.getAdapter().getItemCount());
        // The row shows the expression converted to symbols ("*" as "×"), while the toast,
        // clipboard, share text and returned entry below all carry the plain expression.
        assertEquals("2×3", ((TextView) row(list, 1).findViewById(R.id.pe)).getText().toString());
        assertEquals("6", ((TextView) row(list, 1).findViewById(R.id.pg)).getText().toString());

        row(list, 0).findViewById(R.id.pe).performLongClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("1/2"));

        row(list, 0).findViewById(R.id.ix).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1/2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list, 0).findViewById(R.id.ja).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("1/2 = 0.5", shared.getStringExtra(Intent.EXTRA_TEXT));

        // Deleting the first row twice: the second press acts on the row that moved up.
        row(list, 0).findViewById(R.id.iz).performClick();
        row(list, 0).findViewById(R.id.iz).performClick();
        // Three entries minus two deletions of row 0 leaves one, 4-1, now at row 0.
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the expression returns the entry to the caller: RESULT_OK, with the entry
        // serialized under "DATA_BUNDLE" inside a bundle extra of the same name.
        row(list, 0).findViewById(R.id.pe).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HistoryEntry picked = (HistoryEntry) shadowOf(activity).getResultIntent()
                .getBundleExtra("DATA_BUNDLE").getSerializable("DATA_BUNDLE");
        assertEquals("4-1", picked.getExpression());

        // A fresh HistoryStore sees only the one remaining entry after pause, so both deletions
        // were written back by then.
        controller.pause();
        assertEquals(1, new HistoryStore(app).load().size());
    }

    @Test
    public void clearAsksFirstThenEmptiesStoreAndList() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ie);

        // The broadcast is delivered through the main looper, so the looper is idled before the
        // visibility check.
        activity.sendBroadcast(new Intent("phy"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.j0).getVisibility());
        activity.findViewById(R.id.iy).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each dialog button's result is checked only after idling the looper. Cancel keeps all
        // three entries; confirm empties both the adapter and the store.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(new HistoryStore(app).load().isEmpty());
    }

    @Test
    public void datesShowOncePerGroup() {
        HistoryStore store = new HistoryStore(app);
        store.clearAll();
        // A zero timestamp formats as "00:00"; then two entries at noon of 1970-04-11 and two a day on.
        long noon = 8683200000L;
        // 86,400,000 ms, so noon + day falls on the next date.
        long day = 24 * 60 * 60 * 1000L;
        // Rows 1 and 2, and rows 3 and 4, are 1 ms apart and share a date. Only the first of each
        // pair shows the date and a visible separator; the second gets " " and INVISIBLE. Row 0,
        // at time 0, shows "00:00".
        long[] times = {0, noon, noon + 1, noon + day, noon + day + 1};
        for (long time : times) {
            store.add(new HistoryEntry("1", "1", 0, time));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryAdapter adapter = new HistoryAdapter(activity, new SymbolConverter());
        FrameLayout parent = new FrameLayout(activity);
        String[] dates = {"00:00", "1970-04-11", " ", "1970-04-12", " "};
        int[] separators = {View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < times.length; i++) {
            // Inflating and binding directly checks each position's binding alone, without a
            // RecyclerView.
            HistoryAdapter.HistoryViewHolder holder = adapter.inflateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals("row " + i, dates[i], holder.dateView.getText().toString());
            assertEquals("row " + i, separators[i], holder.separator.getVisibility());
        }
    }

    /**
     * The adapter starts with the three entries from setup, so index 3 is one past the end: it is
     * refused with false and the count is unchanged. Index 2, the last valid one, is removed.
     */
    @Test
    public void removingPastTheEndIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryAdapter adapter = new HistoryAdapter(activity, new SymbolConverter());
        assertFalse(adapter.removeItem(3));
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.removeItem(2));
        assertEquals(2, adapter.getItemCount());
    }
}
