/*
 * Turns an equation string into a Solve(left == right ,variable) command, with each side rewritten
 * by ExpressionParser.parseEquationSide and a missing right side taken as 0.
 */
package calculator.calculate.plus.item;

import calculator.calculate.plus.parser.ExpressionParser;

/**
 * solve item class
 */
public class SolveItem extends MathItem {

    private String left = "x";
    private String right = "0";
    private String variable = "x";

    public SolveItem(String expression) {
        parse(expression);
    }


    private void parse(String expression) {
        // Every == is collapsed to = first, so the split below can separate the sides; for
        // example, "2x==4" becomes "2x=4".
        while (expression.contains("==")) {
            expression = expression.replace("==", "=");
        }

        variable = "x";
        // An uppercase X anywhere in the input makes X the unknown; otherwise x is used.
        if (expression.contains("X")) {
            variable = "X";
        }

        if (expression.contains("=")) {

            String[] parts = expression.split("=");
            // Only the first two parts are used, so "a=b=c" keeps a and b. Split drops trailing
            // empty strings, so "x=" gives one part and the right side becomes 0.
            if (parts.length >= 2) {
                left = ExpressionParser.parseEquationSide(parts[0]);
                right = ExpressionParser.parseEquationSide(parts[1]);
            } else {
                left = ExpressionParser.parseEquationSide(parts[0]);
                right = "0";
            }
        } else {
            // Without any =, the whole input is solved against 0, so "x^2-1" yields Solve(<parsed
            // x^2-1> == 0 ,x).
            left = ExpressionParser.parseEquationSide(expression);
            right = "0";
        }

    }

    @Override
    public String getInput() {
        return "Solve(" + left + " == " + right + " ," + variable + ")";
    }

    @Override
    public String toString() {
        return left + "=" + right;
    }
}
