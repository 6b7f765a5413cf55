/*
 * An integer progression held as first element, last element and step, with value equality,
 * hashing, text output and iteration built on those three final fields. Any two empty progressions
 * count as equal and share one hash, whatever their bounds. The only constructor shown fixes the
 * step at 1 and gets the last element from ProgressionUtilKt.getProgressionLastElement(start, end,
 * 1). Each call to iterator creates a fresh IntProgressionIterator from the current fields.
 */
package c.i;

import kotlin.collections.IntIterator;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public class IntProgression implements KMappedMarker, Iterable<Integer> {

    public final int getFirst() {
        return this.first;
    }

    public final int getLast() {
        return this.last;
    }

    public final int getStep() {
        return this.step;
    }

    public boolean isEmpty() {
        // A progression is empty when step and direction disagree: step 1 from 5 to 3 is empty,
        // and a negative step from 3 to 5 is empty.
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }

    public boolean equals(Object other) {
        if (other instanceof IntProgression) {
            // Two empty progressions compare equal even with different bounds, e.g. 5..3 and 9..1.
            if (this.isEmpty() && ((IntProgression) other).isEmpty()) {
                return true;
            } else {
                IntProgression that = (IntProgression) other;
                if (this.first == that.first && this.last == that.last && this.step == that.step) {
                    return true;
                }
            }
        }

        return false;
    }

    public int hashCode() {
        // Every empty progression hashes to -1 so the hash agrees with equals; otherwise 1..3 step
        // 1 gives (1*31+3)*31+1 = 1055.
        return this.isEmpty() ? -1 : (this.first * 31 + this.last) * 31 + this.step;
    }

    public Iterator<Integer> iterator() {
        return this.newIterator();
    }

    public String toString() {
        // A negative step prints as downTo with its magnitude, e.g. first 5, last 1, step -2 gives
        // "5 downTo 1 step 2".
        return this.step > 0 ? this.first + ".." + this.last + " step " + this.step : this.first + " downTo " + this.last + " step " + -this.step;
    }


    public IntProgression(int start, int end) {
        this.first = start;
        this.last = ProgressionUtilKt.getProgressionLastElement(start, end, 1);
        this.step = 1;
    }

    private IntIterator newIterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion((byte) 0);
    private final int first;
    private final int last;
    private final int step;
}
