// Stand-in for ResourcesCompat.FontCallback (library internal, short name kept)
package i;

import android.graphics.Typeface;

public interface U_2 {
    /** The font could not be loaded. */
    void a();

    /** The font is ready. */
    void b(Typeface typeface);
}
