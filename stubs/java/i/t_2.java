// Stand-in for AppCompatDrawableManager (library internal, short name kept)
package i;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public final class t_2 {
    private static final t_2 SHARED = new t_2();

    public final Cache a = new Cache();

    public static t_2 a() {
        return SHARED;
    }

    /** Drawables by resource id, kept as constant states. */
    public static final class Cache {
        private final HashMap<Integer, Drawable.ConstantState> states = new HashMap<>();

        /** A missing resource throws whatever fail says (kept for the callers' shape). */
        public Drawable d(Context context, int id, boolean fail) {
            Drawable.ConstantState state = states.get(id);
            if (state != null) {
                return state.newDrawable(context.getResources());
            }
            // Drawables are not tinted here, unlike AppCompatDrawableManager.
            Drawable drawable = context.getDrawable(id);
            if (drawable.getConstantState() != null) {
                states.put(id, drawable.getConstantState());
            }
            return drawable;
        }
    }
}
