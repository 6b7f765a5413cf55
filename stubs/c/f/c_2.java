// Stand-in for the obfuscated Kotlin-library class c.f.c_2 (shape of
// kotlin.internal.ProgressionUtilKt): a(start, end) is the last element of the step-1 range
// start..end, which is end.
package c.f;

public final class c_2 {
    public static int a(int start, int end) {
        return end;
    }
}
