/*
 * Builds a D(expression,{variable,value}) command string from an input that is first rewritten by
 * ExpressionParser.parseExpression, with x as the default variable.
 */
package calculator.calculate.plus.item;

import android.util.Log;

import calculator.calculate.plus.parser.ExpressionParser;

/**
 * 求导的Item类
 * <p>
 * Differentiate: D(f(x),{x,1})
 */
public class DerivativeItem extends MathItem {

  private String variable = "x";
  private String value = "1";
  private String expression;

  public DerivativeItem(String input, String variable, String value) {
    this.expression = ExpressionParser.parseExpression(input);
    // An empty variable keeps the default x; value is stored as given, so for input "", "2" the
    // result ends in {x,2}.
    if (!variable.isEmpty()) {
      this.variable = variable;
    }
    this.value = value;
  }

  @Override
  public String getInput() {
    String inputToEngine = "D(" + expression + ",{" + variable + "," + value + "})";

    Log.d("DerivativeItem", "getInput: " + inputToEngine);
    return inputToEngine;
  }

  @Override
  public String toString() {
    return getInput();
  }
}
