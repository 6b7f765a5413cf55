package calculator.calculate.plus.c.syntax;

/*
 * Base (number system) to be processed
 */
public enum Base {

    BINARY      (2),
    OCTAL       (8),
    DECIMAL     (10),
    HEXADECIMAL (16);

    /**
     * Radix of this base: 2, 8, 10 or 16, matching the constant.
     */
    int radix;

    Base(int radix) {
        this.radix = radix;
    }
}
