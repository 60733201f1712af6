// Stand-in for androidx ViewModelProvider's key holder (library internal, short name kept)
package androidx.lifecycle;

public final class D_2 {
    /** Extras key of the view model's store key. */
    public static final Object b = new Object();
}
