/*
 * Formats an epoch-millisecond time with the given pattern in English; values below 1 give "00:00"
 * instead.
 */
package calculator.calculate.plus.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {


    public static String formatTime(String dateFormat, Long time) {
        if (time < 1) {
            return "00:00";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        return sdf.format(new Date(time));
    }

}
