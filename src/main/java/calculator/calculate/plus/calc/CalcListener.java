package calculator.calculate.plus.calc;

/**
 * What a keypad fragment asks of the activity hosting it.
 */
public interface CalcListener {

    /** Inserts a key's token at the cursor. */
    void onResult(String text);

    /** Inserts text as it is, e.g. the "=" of an equation. */
    void onDisplayUpdated(String text);

    void onDelete();

    void onClearAll();

    void onEqual();

    /** Factors the integer in the input. */
    void evaluateExpression();

    /** Solves the input for x. */
    void plotGraph();

    /** Derivative of the input. */
    void solveForX();

    void shareResult();

    void onReset();
}
