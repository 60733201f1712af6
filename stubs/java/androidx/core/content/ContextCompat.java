// Stand-in for androidx.core's ContextCompat: only the colour lookup the app calls.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
