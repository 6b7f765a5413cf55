/*
 * Checks BaseEditText's insert, backspace, selection and clear, reading the text through
 * getCleanText.
 */
package calculator.calculate.plus.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AutoCompleteFunctionEditTextTest {

    /** The ✿ marker places the cursor and is dropped; backspace deletes before the cursor or the selection. */
    @Test
    public void placeholderSetsCursorAndBackspaceDeletesBeforeIt() {
        BaseEditText edit = new BaseEditText(RuntimeEnvironment.getApplication());
        edit.setText("12");
        edit.insert("+");
        edit.insert("Sqrt(✿)");
        edit.insert("9");
        assertEquals("12+Sqrt(9)", edit.getCleanText());
        // The marker sat after "12+Sqrt(", index 8, so inserting "9" there leaves the cursor at 9.
        assertEquals(9, edit.getSelectionStart());

        // The two presses delete "9" and then "(".
        edit.backspace();
        edit.backspace();
        assertEquals("12+Sqrt)", edit.getCleanText());
        // With a selection, backspace removes the selected "12+" as a whole.
        edit.setSelection(0, 3);
        edit.backspace();
        assertEquals("Sqrt)", edit.getCleanText());
        // With the cursor at 0 there is nothing before it, so the text is unchanged.
        edit.setSelection(0);
        edit.backspace();
        assertEquals("Sqrt)", edit.getCleanText());
        edit.clear();
        assertEquals("", edit.getCleanText());
    }
}
