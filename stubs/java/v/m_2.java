// Stand-in for ResourcesCompat's TypedValue holder (library internal, short name kept)
package v;

import android.util.TypedValue;

public final class m_2 {
    public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
}
