// Stand-in for appcompat's resource loader (library internal, short name kept)
package androidx.fragment.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class l_2 {
    public static ColorStateList d(Context context, int id) {
        return context.getColorStateList(id);
    }

    public static Drawable e(Context context, int id) {
        return context.getDrawable(id);
    }
}
