/*
 * Reports unbalanced brackets. It keeps the expression and the position passed in and puts both
 * into the message shown to the user.
 */
package calculator.calculate.plus.c.error;

public class BracketException extends InputPositionException {

    public BracketException(String expression, int position) {
        super(expression, position);
    }

    /**
     * literal message, shows exception message to user
     */

    @Override
    public String getMessage() {
        return "Non balance bracket of " + getInput() + " at " + getPosition();
    }
}
