package calculator.calculate.plus.view.editor;

import android.content.Context;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

import calculator.calculate.plus.utils.FunctionListProvider;

/**
 * The calculator's input field: inserts key tokens at the cursor and can offer the function
 * names of FunctionListProvider while a name is typed.
 */
public class AutoCompleteFunctionEditText extends AppCompatMultiAutoCompleteTextView {
    /** Marks where the cursor lands in an inserted token, e.g. "Sqrt(✿)"; never kept. */
    public static final String CURSOR = "\u273F";

    public AutoCompleteFunctionEditText(Context context) {
        super(context);
        setTokenizer(new FunctionTokenizer());
    }

    public AutoCompleteFunctionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new FunctionTokenizer());
    }

    public AutoCompleteFunctionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTokenizer(new FunctionTokenizer());
    }

    /**
     * New text leaves the cursor at its end, so the next key extends it.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    public String getCleanText() {
        return getText().toString();
    }

    public void insert(String text) {
        int marker = text.indexOf(CURSOR);
        String plain = text.replace(CURSOR, "");
        int start = Math.max(Math.min(getSelectionStart(), getSelectionEnd()), 0);
        int end = Math.max(Math.max(getSelectionStart(), getSelectionEnd()), 0);
        getText().replace(start, end, plain);
        setSelection(start + (marker >= 0 ? marker : plain.length()));
    }

    public void clear() {
        setText("");
    }

    /**
     * Deletes the selection, or else the character before the cursor.
     */
    public void backspace() {
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start != end) {
            getText().delete(Math.max(start, 0), end);
        } else if (start > 0) {
            getText().delete(start - 1, start);
        }
    }

    public void setAutoSuggestEnable(boolean enable) {
        if (enable) {
            setThreshold(1);
            setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line,
                    FunctionListProvider.buildFunctionList(getContext())));
        } else {
            setAdapter((ArrayAdapter<String>) null);
        }
    }

    /**
     * A token is the run of letters around the cursor; the names already carry their "(".
     */
    private static class FunctionTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && Character.isLetter(text.charAt(i - 1))) {
                i--;
            }
            return i;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            while (i < text.length() && Character.isLetter(text.charAt(i))) {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            return text;
        }
    }
}
