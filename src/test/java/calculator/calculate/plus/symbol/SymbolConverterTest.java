/*
 * Checks that SymbolConverter maps each plain operator spelling to its symbol and that toPlainText
 * restores the exact input.
 */
package calculator.calculate.plus.symbol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SymbolConverterTest {

    @Test
    public void everyOperatorSurvivesTheRoundTrip() {
        SymbolConverter converter = new SymbolConverter();
        String plain = "sqrt(9)/2*3-1<=x>=y!=infinity";
        String shown = converter.toSymbols(plain);
        assertEquals("√(9)÷2×3-1≤x≥y≠∞", shown);
        assertEquals(plain, converter.toPlainText(shown));
    }
}
