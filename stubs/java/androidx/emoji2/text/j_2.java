// Stand-in for emoji2's loader callback wrapper (library internal, short name kept)
package androidx.emoji2.text;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/** Passes the result on, then shuts the loading executor down. */
public final class j_2 extends a0.b {
    public final a0.b a;
    public final ThreadPoolExecutor b;

    public j_2(a0.b a, ThreadPoolExecutor b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void j(Throwable error) {
        a.j(error);
        b.shutdown();
    }

    @Override
    public void k(Typeface font) {
        a.k(font);
        b.shutdown();
    }
}
