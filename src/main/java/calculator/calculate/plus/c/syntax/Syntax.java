/*
 * Syntax settings tied to a Symbol: decimal as the default base, and two regex character classes
 * that each gain one extra character.
 */
package calculator.calculate.plus.c.syntax;

import calculator.calculate.plus.engine.Patterns;

public class Syntax extends SymbolHolder {
    private static final String className = "calculator.calculate.plus.c.a.b";
    // character classes extended by the placeholder symbol
    private final String openBrackets = Patterns.numberRegex.substring(0, Patterns.numberRegex.length() - 1) + "\u2620]";
    /**
     * Like the line above, this cuts the pattern's final character and appends the extra character
     * plus a new ']', so the extra character joins the class.
     */
    private final String closeBrackets = Patterns.closeBracketRegex.substring(0, Patterns.closeBracketRegex.length() - 1) + "\u2620]";
    private Base defaultBase = Base.DECIMAL;

    public Syntax(Symbol symbols) {
        super(symbols);
    }
}
