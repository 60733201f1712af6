// Stand-in for ConstraintWidget (library internal, short name kept)
package o;

public class d_2 {
    /** Dimension behaviours (0 fixed, 1 wrap, 3 match constraint, 4 match parent); t: match-constraint defaults. */
    public final int[] o0 = new int[2];
    public final int[] t = new int[2];
    /** Ratio V, has-baseline E, baseline Z, minimum width a0 and height b0. */
    public float V;
    public boolean E;
    public int Z, a0, b0;
    public int width, height;

    public int o() {
        return width;
    }

    public int i() {
        return height;
    }

    /** Sets the width, kept at least the minimum; H likewise the height. */
    public void K(int w) {
        width = Math.max(w, a0);
    }

    public void H(int h) {
        height = Math.max(h, b0);
    }
}
