package calculator.calculate.plus.c.error;

import org.matheclipse.parser.client.Parser;
import org.matheclipse.parser.client.SyntaxError;

import java.util.ArrayDeque;

import calculator.calculate.plus.parser.ExpressionParser;

/**
 * Checks equation input before it is solved, so that errors point into the input itself.
 */
public class EquationValidator {

    /**
     * Throws BracketException at an unmatched bracket, else Symja's SyntaxError for a side of the
     * equation that does not parse, with its column counted in the whole input.
     */
    public static void validate(String input) throws BracketException {
        ArrayDeque<Integer> open = new ArrayDeque<>();
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '(') {
                open.push(i);
            } else if (input.charAt(i) == ')') {
                if (open.isEmpty()) {
                    throw new BracketException(input, i);
                }
                open.pop();
            }
        }
        if (!open.isEmpty()) {
            throw new BracketException(input, open.peek());
        }

        int offset = 0;
        for (String side : input.split("=", -1)) {
            if (!side.trim().isEmpty()) {
                try {
                    new Parser(true).parse(ExpressionParser.parseExpression(side));
                } catch (SyntaxError e) {
                    throw new SyntaxError(e.getStartOffset() + offset, e.getRowIndex(),
                            e.getColumnIndex() + offset, input, e.getError(), e.getLength());
                }
            }
            offset += side.length() + 1;
        }
    }
}
