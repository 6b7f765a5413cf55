package calculator.calculate.plus.c.error;

/**
 * An error at one character of the input; the position is 0-based.
 */
public class InputPositionException extends Exception {
    private final String input;
    private final int position;

    public InputPositionException(String input, int position) {
        this.input = input;
        this.position = position;
    }

    public String getInput() {
        return input;
    }

    public int getPosition() {
        return position;
    }
}
