/*
 * Keeps the rate dialog's state in default shared preferences: an opt-out flag, the last dialog
 * time, the last email time and a launch counter. shouldShowRateStar combines them. The setters
 * record a time and reset the counter, and increaseAppStartCount raises it.
 */
package calculator.calculate.plus.utils.mark_util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RateDialogPrefs {

    public static void neverShowRateStar(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("key_dont_show", true).apply();
    }

    public static boolean shouldShowRateStar(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean dontShow = prefs.getBoolean("key_dont_show", false);
        if (dontShow) {
            return false;
        }

        // Unset times default to -1, so a time that was never recorded always counts as long past.
        long showRateStarDialogTime = prefs.getLong("key_show_rate_star_dialog_time", -1L);
        long sendEmailTime = prefs.getLong("key_send_email", -1L);
        long appStartCount = prefs.getInt("key_count_application_start", 0);
        boolean twoDayPassed = isTwoDaysPassed(sendEmailTime);
        boolean oneDayPassed = isOneDayPassed(showRateStarDialogTime);
        // Example: an email sent 3 days ago, a dialog shown 1.5 days ago and 2 launches since the
        // last reset give true; a single launch gives false.
        return twoDayPassed && oneDayPassed && 2 <= appStartCount;
    }

    public static void setSendEmailTime(Context context, long sendEmailTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Resetting the launch count means at least two further launches are needed before the
        // dialog can show again. commit writes both values synchronously.
        editor.putInt("key_count_application_start", 0);
        editor.putLong("key_send_email", sendEmailTime).commit();
    }

    private static boolean isTwoDaysPassed(long sendEmailTime) {
        // Two days is 172,800,000 ms; the trailing L makes the final product a long.
        return System.currentTimeMillis() - sendEmailTime >= 2 * 24 * 60 * 60 * 1000L;
    }

    private static boolean isOneDayPassed(long showRateStarDialogTime) {
        return System.currentTimeMillis() - showRateStarDialogTime >= 1 * 24 * 60 * 60 * 1000L;
    }

    public static void setRateStarDialogTime(Context context, long rateStarDialogTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("key_count_application_start", 0);
        editor.putLong("key_show_rate_star_dialog_time", rateStarDialogTime).commit();
    }

    public static void increaseAppStartCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int count = prefs.getInt("key_count_application_start", 0);
        prefs.edit().putInt("key_count_application_start", count + 1).apply();
    }

}
