// Stand-in for the obfuscated Kotlin-library class calc.math.b_2 (shape of a kotlin.math.MathKt
// part class), the superclass of calc.math.c_2: no members are used.
package calc.math;

class b_2 {
}
