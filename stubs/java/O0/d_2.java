// Stand-in for a library Runnable (library internal, short name kept); only kind 9 is used
package O0;

import android.graphics.Typeface;

import i.U_2;

public final class d_2 implements Runnable {
    public final Object a;
    public final int kind;
    public final Object b;

    public d_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    /** Kind 9: hands the typeface b to the font callback a. */
    @Override
    public void run() {
        ((U_2) a).b((Typeface) b);
    }
}
