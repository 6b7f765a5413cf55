/*
 * Image view that only forwards each constructor to AppCompatImageView and adds no behaviour of
 * its own.
 */
package calculator.calculate.plus.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CalculatorImageView extends AppCompatImageView {

    public CalculatorImageView(Context context) {
        super(context);
    }

    public CalculatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalculatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
