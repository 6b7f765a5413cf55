package calculator.calculate.plus.engine;

/**
 * Character classes of single input characters; c/syntax extends them before the closing ']'.
 */
public class Patterns {
    /**
     * One digit or the decimal point.
     */
    public static final String numberRegex = "[0-9.]";
    /**
     * One closing bracket.
     */
    public static final String closeBracketRegex = "[)]";
}
