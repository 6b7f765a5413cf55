/*
 * Declares an empty public class with no fields or methods.
 */
package calculator.calculate.plus;

public class PlaceholderBase {

}
