// Stand-in for BasicMeasure.Measure (library internal, short name kept)
package p;

public class b {
    /** In: behaviours a (horizontal), b (vertical), sizes c, d, strategy j. */
    public int a, b, c, d, j;
    /** Out: measured size e, f, baseline g, has-baseline h, measured again i. */
    public int e, f, g;
    public boolean h, i;
}
