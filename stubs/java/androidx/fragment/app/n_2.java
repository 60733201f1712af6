// Stand-in for an androidx.fragment fragment type (library internal, short name kept as the first commit calls it).
package androidx.fragment.app;

public class n_2 {
}
