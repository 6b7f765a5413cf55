/*
 * Formula view built on the library's MathView. Outside the layout editor, it enables gesture zoom
 * and picks a rendering engine from the default shared preferences.
 */
package calculator.calculate.plus.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import calculator.calculate.plus.DLog;
import calculator.plus.calculator.R;

import io.github.kexanie.library.MathView;

public class MathFormulaView extends MathView {

    /**
     * Only the attribute-set constructor exists, so this view is created from layout XML or with
     * explicit attributes.
     */
    public MathFormulaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setup(context);
        }
    }

    private void setup(Context context) {
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        // Zoom stays available through gestures while the on-screen zoom buttons are hidden.
        getSettings().setDisplayZoomControls(false);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference falls back to "KaTeX". Engine 0 is chosen only when the value
        // equals the R.string.fw text; any other value selects engine 1, including the default if
        // it differs from that text.
        String latexMode = preferences.getString(context.getString(R.string.g2),
                "KaTeX");
        DLog.info("Mode latex is " + latexMode);
        if (latexMode.equals(context.getString(R.string.fw))) {
            setEngine(0);
        } else {
            setEngine(1);
        }
    }

}
