// Stand-in for the obfuscated Tcash interstitial SDK's entry point i.a.a.b_2: a(activity,
// placementId, listener) loads and shows an interstitial. No network: on the main thread it shows a
// full-screen placeholder labelled "Ad" (a tap or Back closes it) and reports a(), then d() when
// closed.
package i.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class b_2 {
    private b_2() {
    }

    public static void a(final Activity activity, String placementId, final a_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                TextView placeholder = new TextView(activity);
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(0xFF00897B);
                placeholder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(placeholder);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        listener.d();
                    }
                });
                dialog.show();
                listener.a();
            }
        });
    }
}
