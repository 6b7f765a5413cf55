// Stand-in for a Kotlin-library kotlin.math.MathKt part class (package-private there, so the real
// one can't be named here), the superclass of calc.math.MathJvm: no members are used.
package calc.math;

class MathCommon {
}
