package calc.math;

class c_2 extends b_2 {

    public static final int a(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        } else {
            return Math.round(value);
        }
    }
}
