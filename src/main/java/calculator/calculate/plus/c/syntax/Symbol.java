/*
 * Classifies single characters of an expression as operators or number characters, and each
 * instance builds a Syntax that points back to it.
 */
package calculator.calculate.plus.c.syntax;

import org.b.a.w;

import calculator.calculate.plus.engine.Patterns;

public class Symbol {
    private static final w logger =
            new w();
    private String className = Symbol.class.getName();
    private Syntax syntax = new Syntax(this);

    public static boolean isOperator(char c) {
        return "+-÷×^".indexOf(c) != -1;
    }

    public static boolean isOperator(String symbol) {
        // Only the first character decides, so "+5" counts as an operator. An empty string makes
        // charAt throw StringIndexOutOfBoundsException.
        return isOperator(symbol.charAt(0));
    }

    public static boolean isNumber(char symbol) {
        // String.matches needs the whole one-character string to fit the pattern, not just part of
        // it.
        return String.valueOf(symbol).matches(Patterns.numberRegex);
    }
}
