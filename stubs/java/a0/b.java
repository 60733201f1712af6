// Stand-in for emoji2's metadata loader callback (library internal, short name kept)
package a0;

import android.graphics.Typeface;

/** Told once: k with the loaded emoji font, or j with the failure. */
public abstract class b {
    public abstract void j(Throwable error);

    public abstract void k(Typeface font);
}
