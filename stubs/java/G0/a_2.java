// Stand-in for the emoji2 initializer's config (library internal, short name kept)
package G0;

import android.content.Context;

public class a_2 {
    public final Context a;

    public a_2(Context a) {
        this.a = a;
    }
}
