/*
 * Button that applies the shared typeface and re-parses its own label as HTML when constructed. It
 * shows its enabled and selected state by animating its opacity.
 */
package calculator.calculate.plus.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.util.AttributeSet;

import calculator.calculate.plus.theme.TypefaceLoader;

public class CalcButton extends AppCompatButton {

    public CalcButton(Context context) {
        super(context);

        setup(context);
    }

    public CalcButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup(context);
    }

    public CalcButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(context);
    }

    private void setup(Context context) {
        setTypeface(TypefaceLoader.loadTypeface(context));

        // The label set in XML is read back and parsed, so markup in a string resource, such as a
        // superscript tag, renders as styled text.
        String buttonText = getText().toString();
        // API 24 and above use the flags overload; older versions only have the one-argument form.
        CharSequence styledButtonText = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                Html.fromHtml(buttonText, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(buttonText);
        setText(styledButtonText);
    }

    /**
     * Disabled buttons fade to 20% opacity and enabled ones back to full. The animation starts
     * before the state changes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        (enabled ? this.animate().alpha(1f) : this.animate().alpha(0.2f)).start();
        super.setEnabled(enabled);
    }

    /**
     * Unselected buttons fade to 30% opacity and selected ones to full, after the state is set.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        (selected ? this.animate().alpha(1f) : this.animate().alpha(0.3f)).start();
    }
}
