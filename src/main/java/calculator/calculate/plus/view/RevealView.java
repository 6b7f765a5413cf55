package calculator.calculate.plus.view;

import android.content.Context;
import android.view.View;

/**
 * A plain view filled with one colour, grown or shrunk by a circular reveal.
 */
public class RevealView extends View {

    public RevealView(Context context) {
        super(context);
    }

    public void setRevealColor(int color) {
        setBackgroundColor(color);
    }
}
