/*
 * Rounds a float to the nearest int, throwing on NaN instead of returning 0.
 */
package calc.math;

class MathJvm extends MathCommon {

    public static final int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        } else {
            return Math.round(value);
        }
    }
}
