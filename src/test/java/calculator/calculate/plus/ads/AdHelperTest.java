/*
 * Robolectric tests that run AdHelper against a fully set-up HistoryActivity, draining the main
 * looper after each call so that posted ad work runs. One test checks the banner container's child
 * count, both after setup and after a second banner request. The other checks that an interstitial
 * request ends with a dialog on screen.
 */
package calculator.calculate.plus.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;

import calculator.calculate.plus.history.HistoryActivity;
import calculator.plus.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void historyBannerLoadsAndStaysOne() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Draining the looper lets any banner work posted during setup finish before the child
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = activity.findViewById(R.id.c0);
        assertEquals(1, container.getChildCount());

        // A second request on the same container must leave exactly one child, not stack another
        // banner.
        AdHelper.showBannerAd(activity, container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialIsShownOnceLoaded() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        AdHelper.showInterstitialAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog keeps the newest dialog shown, so this is the interstitial once its load
        // has run on the looper.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
    }
}
