// Stand-in for the obfuscated Tcash interstitial SDK's entry point i.a.a.b_2: a(activity,
// placementId, listener) loads and shows an interstitial. No network: on the main thread it shows a
// full-screen placeholder labelled "Ad" (a tap or Back closes it) and reports a(), then d() when
// closed.
package i.a.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import adplaceholder.Placeholder;

public final class b_2 {
    private b_2() {
    }

    public static void a(final Activity activity, String placementId, final a_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Placeholder.showFullScreen(activity, 0xFF00897B, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        listener.d();
                    }
                });
                listener.a();
            }
        });
    }
}
