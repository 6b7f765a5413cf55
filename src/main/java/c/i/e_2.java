package c.i;

import c.d.p;
import c.f.c_2;
import c.g.b.a.b_2;

import java.util.Iterator;

public class e_2 implements b_2, Iterable<Integer> {

    public final int a() {
        return this.b;
    }

    public final int b() {
        return this.c_4;
    }

    public final int c() {
        return this.d;
    }

    public boolean d() {
        return this.d > 0 ? this.b > this.c_4 : this.b < this.c_4;
    }

    public boolean equals(Object other) {
        if (other instanceof e_2) {
            if (this.d() && ((e_2) other).d()) {
                return true;
            } else {
                boolean same;
                compare: {
                    e_2 that = (e_2) other;
                    if (this.b == that.b) {
                        if (this.c_4 == that.c_4) {
                            if (this.d == that.d) {
                                same = true;
                                break compare;
                            }
                        }
                    }

                    same = false;
                }

                if (same) {
                    return true;
                }
            }
        }

        return false;
    }

    public int hashCode() {
        return this.d() ? -1 : (this.b * 31 + this.c_4) * 31 + this.d;
    }

    public Iterator<Integer> iterator() {
        return (Iterator) this.e();
    }

    public String toString() {
        return this.d > 0 ? this.b + ".." + this.c_4 + " step " + this.d : this.b + " downTo " + this.c_4 + " step " + -this.d;
    }


    public e_2(int start, int end) {
        this.b = start;
        this.c_4 = c_2.a(start, end);
        this.d = 1;
    }

    private p e() {
        return new f_2(this.b, this.c_4, this.d);
    }


    public static final class a_2 {
        private a_2() {
        }

        public a_2(byte marker) {
            this();
        }
    }

    public static final a_2 a = new a_2((byte) 0);
    private final int b;
    private final int c_4;
    private final int d;
}
