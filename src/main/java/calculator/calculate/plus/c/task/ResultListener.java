package calculator.calculate.plus.c.task;

import java.util.ArrayList;

/**
 * Same two callbacks as Calculation.Callback, as a separate interface.
 */
public interface ResultListener {
    void onResult(ArrayList<String> current); // calculated result

    /**
     * show error message after the calculation failed
     *
     * @param e calculation error
     */
    void onError(Exception e);
}
