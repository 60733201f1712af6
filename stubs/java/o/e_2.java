// Stand-in for ConstraintWidgetContainer (library internal, short name kept)
package o;

import java.util.ArrayList;

public class e_2 extends d_2 {
    public final ArrayList<d_2> p0 = new ArrayList<>();
    /** Optimization level. */
    public int s0;
    public final Graph r0 = new Graph();

    /** The dependency graph; b: it must be rebuilt. */
    public static final class Graph {
        public boolean b;
    }

    /** No solver: match-parent dimensions take the container's size, others keep theirs. */
    public void Q() {
        for (d_2 child : p0) {
            if (child.o0[0] == 4) {
                child.K(width);
            }
            if (child.o0[1] == 4) {
                child.H(height);
            }
        }
        r0.b = false;
    }
}
