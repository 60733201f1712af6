// Stand-in for androidx ViewModel (library internal, short name kept)
package androidx.lifecycle;

public abstract class C_2 {
    public boolean cleared;

    /** Clears the model when its store drops it. */
    public void a() {
        cleared = true;
        onCleared();
    }

    protected void onCleared() {
    }
}
