/*
 * Editor field based on AutoCompleteFunctionEditText whose every constructor applies the typeface
 * from TypefaceLoader.
 */
package calculator.calculate.plus.view;

import android.content.Context;
import android.util.AttributeSet;

import calculator.calculate.plus.theme.TypefaceLoader;
import calculator.calculate.plus.view.editor.AutoCompleteFunctionEditText;

public class BaseEditText extends AutoCompleteFunctionEditText {

    public BaseEditText(Context context) {
        super(context);

        setup(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup(context);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(context);
    }

    private void setup(Context context) {
        // Skipped in the layout editor preview, where the field keeps its default typeface.
        if (!isInEditMode()) {
            setTypeface(TypefaceLoader.loadTypeface(context));
        }
    }

}
