// Shared by the ad stand-ins in stubs/ (Google Mobile Ads, Facebook Audience Network, Tcash): the
// plain placeholder shown where a served ad would be, a view labelled "Ad" in the network's colour.
package adplaceholder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class Placeholder {
    private Placeholder() {
    }

    public static TextView view(Context context, int color) {
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(color);
        return placeholder;
    }

    /**
     * Shows a full-screen placeholder that a tap or Back closes; onClose hears the close.
     */
    public static Dialog showFullScreen(Context context, int color, DialogInterface.OnDismissListener onClose) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = view(context, color);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(onClose);
        dialog.show();
        return dialog;
    }
}
