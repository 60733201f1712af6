// Stand-in for ConstraintLayout's measurer (library internal, short name kept)
package r;

import o.d_2;

public class f {
    /** With no views behind the widgets, a widget measures at the size asked and keeps its baseline. */
    public void b(d_2 widget, p.b m) {
        m.e = m.c;
        m.f = m.d;
        m.g = widget.Z;
        m.h = m.g > 0;
    }
}
