package calculator.calculate.plus.item;

public abstract class MathItem {

  /**
   * 返回用于计算的输入字符串。
   * 例如，{@linkplain SolveItem 解方程} 返回 {@code Solve(x == 2 ,x)}
   */
  public abstract String getInput();
}
