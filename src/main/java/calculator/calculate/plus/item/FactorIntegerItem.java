/*
 * Holds a number string as given and wraps it into FactorInteger(number), with no check on its
 * content.
 */
package calculator.calculate.plus.item;

/**
 * integer factor
 */

public class FactorIntegerItem extends MathItem {

    private String number;

    public FactorIntegerItem(String number) {
        this.number = number;
    }

    @Override
    public String getInput() {
        return "FactorInteger(" + number + ")";
    }

    public String getNumber() {
        return number;
    }
}
