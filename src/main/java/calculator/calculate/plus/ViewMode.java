/*
 * Declares five view modes as constants with no fields or behaviour.
 */
package calculator.calculate.plus;

public enum ViewMode {
    HAND_WRITE,OCR_SCAN, PAD,  PAD_ADVANCE, RESULT_VIEW,
}
