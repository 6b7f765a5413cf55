// Stand-in for the obfuscated Kotlin-library class c.d.p (shape of kotlin.collections.IntIterator):
// an iterator over primitive ints whose next() is a().
package c.d;

import java.util.Iterator;

public abstract class p implements Iterator<Integer> {
    @Override
    public final Integer next() {
        return a();
    }

    public abstract int a();
}
