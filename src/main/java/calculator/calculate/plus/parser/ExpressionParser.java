package calculator.calculate.plus.parser;

import calculator.calculate.plus.symbol.SymbolConverter;

/**
 * Turns input as the user sees it (× ÷ √, the ✿ placeholder) into engine syntax. Symja itself
 * reads π, implicit products such as "2x" and lower-case names such as "sin".
 */
public class ExpressionParser {

    public static String parseExpression(String input) {
        // A converter per call: its symbol list is rebuilt on every use. A lone "=" is an
        // equation (Symja's "=="), never an assignment that would change x for later solving.
        return new SymbolConverter().toPlainText(input).replace("\u273F", "")
                .replaceAll("(?<![=<>!])=(?!=)", "==");
    }

    /**
     * One side of an equation; an empty side is 0.
     */
    public static String parseEquationSide(String side) {
        String expression = parseExpression(side);
        return expression.trim().isEmpty() ? "0" : expression;
    }
}
