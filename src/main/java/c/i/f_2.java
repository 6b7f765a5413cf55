package c.i;

import c.d.p;

import java.util.NoSuchElementException;

public final class f_2 extends p {
    private boolean b;
    private int c;
    private final int d;
    private final int a;

    @Override
    public final int a() {
        int value = this.c;
        if (value == this.a) {
            if (!this.b) {
                throw new NoSuchElementException();
            }

            this.b = false;
        } else {
            this.c += this.d;
        }

        return value;
    }

    @Override
    public final boolean hasNext() {
        return this.b;
    }

    public f_2(int first, int finalElement, int step) {
        this.d = step;
        this.a = finalElement;
        this.b = this.d > 0 ? first <= this.a : first >= this.a;
        this.c = !this.b ? this.a : first;
    }
}
