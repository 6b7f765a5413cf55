/*
 * Steps from the first element toward a precomputed final element and stops after returning it, so
 * the final element has to be reachable from first in whole steps.
 */
package c.i;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    private boolean hasNext;
    private int next;
    private final int step;
    private final int finalElement;

    @Override
    public final int nextInt() {
        int value = this.next;
        // Reaching the final element clears hasNext instead of adding the step, so nothing past it
        // is produced.
        if (value == this.finalElement) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }

            this.hasNext = false;
        } else {
            this.next += this.step;
        }

        return value;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    public IntProgressionIterator(int first, int finalElement, int step) {
        this.step = step;
        this.finalElement = finalElement;
        // An empty range such as first 5, final 3, step 1 starts with hasNext false and next
        // parked on the final element.
        this.hasNext = this.step > 0 ? first <= this.finalElement : first >= this.finalElement;
        this.next = !this.hasNext ? this.finalElement : first;
    }
}
