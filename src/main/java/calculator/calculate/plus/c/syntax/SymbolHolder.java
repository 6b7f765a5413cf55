/*
 * Keeps a reference to the Symbol it was constructed with.
 */
package calculator.calculate.plus.c.syntax;

public class SymbolHolder {
    private final Symbol symbols;

    public SymbolHolder(Symbol symbols) {
        this.symbols = symbols;
    }
}
