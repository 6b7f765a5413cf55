/*
 * Robolectric tests of the star-rating prompt and of RateDialogPrefs, which decides when it shows.
 * Both share the default SharedPreferences, in particular "key_dont_show" and "key_send_email".
 * The rate helper shows the dialog, taps a star and idles the looper so the title switches. Button
 * ge then opens the store page and dismisses the dialog.
 */
package calculator.calculate.plus.utils.mark_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import calculator.plus.calculator.R;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    /**
     * Milliseconds in a day, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private AppCompatActivity activity;
    private SharedPreferences prefs;

    /**
     * Each test gets a new activity, and its preferences start empty; the defaults read at the end
     * of several tests rely on that.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    // Shows the dialog, taps a star and lets the star and swap animations finish.
    private Dialog rate(int touchArea) {
        RateDialog.showRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(touchArea).performClick();
        // Star and swap animations are posted with delays on the paused main looper; idling three
        // seconds runs them so the title has switched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return dialog;
    }

    private void assertStorePageOpened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=calculator.plus.calculator", intent.getDataString());
    }

    @Test
    public void fiveStarsOpensTheStoreAndNeverAsksAgain() {
        // Star lr leads to the five-star title; after ge, "key_dont_show" becomes true and the
        // prompt never shows again.
        Dialog dialog = rate(R.id.lr);
        assertEquals(activity.getString(R.string.rate_five_star_title),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.ge).performClick();

        assertStorePageOpened();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("key_dont_show", false));
    }

    @Test
    public void fewerStarsRecordsTheTimeAndOpensTheStore() {
        Dialog dialog = rate(R.id.lp);
        assertEquals(activity.getString(R.string.ig),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The time is taken before the click, so the stored "key_send_email" time must be at or
        // after it.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.ge).performClick();

        assertStorePageOpened();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getLong("key_send_email", -1) >= before);
        assertFalse(prefs.getBoolean("key_dont_show", false));
    }

    @Test
    public void aTouchedStarRatesAfterItsEventIsRecycled() {
        RateDialog.showRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View star = dialog.findViewById(R.id.lp);
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0);
        star.dispatchTouchEvent(up);
        // As the system does after dispatch: the event goes back to the pool and is reused.
        up.recycle();
        // Obtaining a new event may reuse the recycled one and put coordinates far outside the
        // star into it. The title still showing the lower-star text proves the rating came from
        // the touch as it was delivered, not from the event read later.
        MotionEvent.obtain(0, 60, MotionEvent.ACTION_DOWN, -1000, -1000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.ig),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void neverAndBackCloseWithoutOptingOut() {
        // Neither the never button nor Back writes a preference, so both defaults still read back
        // below.
        Dialog dialog = rate(R.id.ln);
        dialog.findViewById(R.id.never).performClick();
        assertFalse(dialog.isShowing());

        RateDialog.showRateDialog(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(prompt.isShowing());
        assertEquals(-1, prefs.getLong("key_send_email", -1));
        assertFalse(prefs.getBoolean("key_dont_show", false));
    }

    @Test
    public void promptNeedsTwoStartsADaySinceTheLastPromptAndTwoDaysSinceTheReview() {
        // One start is not enough and two are.
        RateDialogPrefs.increaseAppStartCount(activity);
        assertFalse(RateDialogPrefs.shouldShowRateStar(activity));
        RateDialogPrefs.increaseAppStartCount(activity);
        assertTrue(RateDialogPrefs.shouldShowRateStar(activity));

        // Showing the prompt resets the count; a day later and two starts on, it may show again.
        long now = System.currentTimeMillis();
        // Only one minute short of a day since the last prompt: two more starts still give false,
        // while exactly a day gives true.
        RateDialogPrefs.setRateStarDialogTime(activity, now - DAY + 60000);
        RateDialogPrefs.increaseAppStartCount(activity);
        RateDialogPrefs.increaseAppStartCount(activity);
        assertFalse(RateDialogPrefs.shouldShowRateStar(activity));
        RateDialogPrefs.setRateStarDialogTime(activity, now - DAY);
        RateDialogPrefs.increaseAppStartCount(activity);
        RateDialogPrefs.increaseAppStartCount(activity);
        assertTrue(RateDialogPrefs.shouldShowRateStar(activity));

        // The same boundary holds for the review time, with two days instead of one: one minute
        // short blocks, exactly two days allows.
        RateDialogPrefs.setSendEmailTime(activity, now - 2 * DAY + 60000);
        RateDialogPrefs.increaseAppStartCount(activity);
        RateDialogPrefs.increaseAppStartCount(activity);
        assertFalse(RateDialogPrefs.shouldShowRateStar(activity));

        RateDialogPrefs.setSendEmailTime(activity, now - 2 * DAY);
        RateDialogPrefs.increaseAppStartCount(activity);
        RateDialogPrefs.increaseAppStartCount(activity);
        assertTrue(RateDialogPrefs.shouldShowRateStar(activity));
        // Opting out wins even though the start and time conditions are met.
        RateDialogPrefs.neverShowRateStar(activity);
        assertFalse(RateDialogPrefs.shouldShowRateStar(activity));
    }
}
