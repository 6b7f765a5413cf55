/*
 * Maps a theme name to a style resource id. The name is compared against localized string
 * resources, so the result depends on the current locale's strings. The checks run in a fixed
 * order and the first match wins.
 */
package calculator.calculate.plus.theme;

import android.content.Context;
import android.content.res.Resources;

import calculator.plus.calculator.R;

public class ThemeResolver {

    /**
     * Taken from the constructor's context and used on every call to read the current theme-name
     * strings.
     */
    private Resources resources;
    private final int styleFirst = R.style.q;
    private final int styleThird = R.style.k;
    private final int styleSecond = R.style.j;
    private final int styleFourth = R.style.v;
    private final int styleFifth = R.style.a1;
    private final int styleSixth = R.style.y;
    private final int styleSeventh = R.style.a0;
    private final int styleEighth = R.style.r;
    private final int styleNinth = R.style.a2;
    private final int styleTenth = R.style.a5;
    /**
     * Returned both for its own name and for any name that does not match, so it is the fallback
     * theme.
     */
    private final int styleDefault = R.style.a_; //default
    private final int styleEleventh = R.style.a7;
    private final int styleTwelfth = R.style.l;
    private final int styleThirteenth = R.style.t;


    public ThemeResolver(Context ctx) {
        resources = ctx.getResources();
    }

    public int resolveStyle(String name) {
        // Surrounding whitespace is ignored, so "  name " matches "name". A null name throws here.
        String trimmedName = name.trim();
        if (trimmedName.equals("")) {
            // A blank or all-whitespace name gives -1, not a style, so callers must check for it
            // before applying the result as a theme.
            return -1;
        }
        // Each branch reads its string again on every call instead of caching it, so a locale
        // change takes effect on the next call.
        if (trimmedName.equals(resources.getString(R.string.k0))) {
            return styleDefault;
        } else if (trimmedName.equals(resources.getString(R.string.ju))) {
            return styleFirst;
        } else if (trimmedName.equals(resources.getString(R.string.jz))) {
            return styleFourth;
        } else if (trimmedName.equals(resources.getString(R.string.jt))) {
            return styleTwelfth;
        } else if (trimmedName.equals(resources.getString(R.string.js))) {
            return styleSecond;
        } else if (trimmedName.equals(resources.getString(R.string.k2))) {
            return styleFifth;
        } else if (trimmedName.equals(resources.getString(R.string.k1))) {
            return styleSeventh;
        } else if (trimmedName.equals(resources.getString(R.string.jw))) {
            return styleEighth;
        } else if (trimmedName.equals(resources.getString(R.string.k3))) {
            return styleNinth;
        } else if (trimmedName.equals(resources.getString(R.string.k4))) {
            return styleTenth;
        } else if (trimmedName.equals(resources.getString(R.string.jv))) {
            return styleEleventh;
        } else if (trimmedName.equals(resources.getString(R.string.jy))) {
            return styleThirteenth;
        }
        // Any name that matches no resource string falls back to the default style rather than to
        // -1.
        return styleDefault;
    }
}
