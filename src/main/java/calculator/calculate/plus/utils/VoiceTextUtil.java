package calculator.calculate.plus.utils;

import java.util.Locale;

/**
 * Turns a spoken calculation such as "two plus three" into an expression such as "2+3".
 */
public class VoiceTextUtil {
    // Longer phrases first, so "divided by" is replaced before anything inside it.
    private static final String[][] WORDS = {
            {"divided by", "÷"}, {"multiplied by", "×"}, {"to the power of", "^"},
            {"open bracket", "("}, {"close bracket", ")"},
            {"plus", "+"}, {"minus", "-"}, {"times", "×"}, {"over", "÷"}, {"point", "."},
            {"zero", "0"}, {"one", "1"}, {"two", "2"}, {"three", "3"}, {"four", "4"},
            {"five", "5"}, {"six", "6"}, {"seven", "7"}, {"eight", "8"}, {"nine", "9"}, {"ten", "10"}
    };

    public static String toExpression(String spokenText) {
        String text = spokenText.toLowerCase(Locale.US);
        for (String[] word : WORDS) {
            text = text.replaceAll("\\b" + word[0] + "\\b", word[1]);
        }
        return text.replaceAll("\\s+", "");
    }
}
