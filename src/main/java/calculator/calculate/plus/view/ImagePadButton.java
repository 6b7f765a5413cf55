/*
 * Image view for a pad button that keeps its construction context in a package-visible field,
 * except in the layout editor preview.
 */
package calculator.calculate.plus.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ImagePadButton extends AppCompatImageView {

    /**
     * Stays null when the view is created in the layout editor, since setContext skips the
     * assignment there.
     */
    Context context;

    public ImagePadButton(Context context) {
        super(context);

        setContext(context);
    }

    public ImagePadButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContext(context);
    }

    public ImagePadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setContext(context);
    }

    private void setContext(Context context) {
        if (!isInEditMode()) {
            this.context = context;
        }
    }
}
