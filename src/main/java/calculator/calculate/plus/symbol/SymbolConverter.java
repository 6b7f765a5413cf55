/*
 * Converts between typed operator text and display symbols by plain substring replacement. Both
 * directions rebuild the same ordered pair list and apply every pair in order to the whole string.
 * For example, toSymbols("8/2*3") gives "8÷2×3", and toPlainText turns "√9" back into "sqrt9".
 */
package calculator.calculate.plus.symbol;

import java.util.ArrayList;

public class SymbolConverter {

    private String tag = SymbolConverter.class.getName();

    private class SymbolPair {
        String text;
        String symbol;

        SymbolPair(String text, String symbol) {
            this.text = text;
            this.symbol = symbol;
        }
    }

    private final ArrayList<SymbolPair> symbols = new ArrayList<>();

    /**
     * The order of the list matters. "(degree)" comes before "degree", so toSymbols turns
     * "(degree)" into "°" as a whole, while "30degree" becomes "30°". In the reverse direction,
     * toPlainText turns "°" into "(degree)", because the later "degree" pair finds no "°" left to
     * replace.
     */
    private void initSymbols() {
        symbols.clear();
        symbols.add(new SymbolPair("/", "\u00F7"));
        symbols.add(new SymbolPair("*", "\u00D7"));
        symbols.add(new SymbolPair("-", "-"));
        symbols.add(new SymbolPair("-", "-"));
        symbols.add(new SymbolPair("-", "-"));
        symbols.add(new SymbolPair("-", "-"));
        symbols.add(new SymbolPair("-", "-"));
        symbols.add(new SymbolPair("", ""));
        symbols.add(new SymbolPair("infinity", "\u221E"));
        symbols.add(new SymbolPair("sqrt", "\u221A"));
        symbols.add(new SymbolPair("<=", "\u2264"));
        symbols.add(new SymbolPair(">=", "\u2265"));
        symbols.add(new SymbolPair("!=", "\u2260"));
        symbols.add(new SymbolPair("", ""));
        symbols.add(new SymbolPair("(degree)", "\u00B0"));
        symbols.add(new SymbolPair("", ""));
        symbols.add(new SymbolPair("degree", "\u00B0"));
    }

    /**
     * Mirrors toSymbols by replacing each symbol with its text. A null expression throws at the
     * first replace call.
     */
    public String toPlainText(String expression) {
        initSymbols();
        for (SymbolPair symbol : symbols) {
            expression = expression.replace(symbol.symbol, symbol.text);
        }
        return expression;
    }

    public String toSymbols(String expression) {

        initSymbols();
        for (SymbolPair symbol : symbols) {
            expression = expression.replace(symbol.text, symbol.symbol);
        }
        return expression;
    }
}
