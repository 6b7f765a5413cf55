package calculator.calculate.plus;

public enum InputMode {
    HAND_WRITE,OCR_SCAN, PAD,  PAD_ADVANCE, RESULT_VIEW,
}
