// Stand-in for TypefaceCompat (library internal, short name kept)
package w;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import i.U_2;

public final class f {
    public static final Loader a = new Loader();
    public static final Cache b = new Cache();

    /** Typefaces by key. */
    public static final class Cache extends HashMap<String, Typeface> {
        public Typeface a(String key) {
            return get(key);
        }

        public void b(String key, Typeface typeface) {
            put(key, typeface);
        }
    }

    public static final class Loader {
        /** Typeface from a font resource in the style asked; null when it can't be loaded. */
        public Typeface k(Context context, Resources res, int id, String file, int style) {
            try {
                return Typeface.create(res.getFont(id), style);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    public static String b(Resources res, int id, String file, int cookie, int style) {
        return res.getResourcePackageName(id) + '-' + file + '-' + cookie + '-' + id + '-' + style;
    }

    /** Typeface of font-family resource id, cached; the callback gets it on the main looper, or a() now on failure. */
    public static Typeface a(Context context, v.b family, Resources res, int id, String file, int cookie, int style,
            U_2 callback) {
        // family is ignored and res.getFont reads the font, whereas TypefaceCompat builds it from
        // the family's entries.
        Typeface typeface = a.k(context, res, id, file, style);
        if (typeface == null) {
            callback.a();
            return null;
        }
        b.b(b(res, id, file, cookie, style), typeface);
        new Handler(Looper.getMainLooper()).post(new O0.d_2(callback, 9, typeface));
        return typeface;
    }
}
