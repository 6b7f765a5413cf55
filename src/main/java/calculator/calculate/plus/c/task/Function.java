/*
 * One-method mapping from INPUT to RETURN, with the return type listed first.
 */
package calculator.calculate.plus.c.task;

public interface Function<RETURN, INPUT> {
    RETURN apply(INPUT input);
}
