// Stand-in for a library internal (short name kept as the first commit calls it): logs a swallowed failure.
package support;

import android.util.Log;

public class FontProvider {
    public static void log(Throwable throwable) {
        Log.e("FontProvider", String.valueOf(throwable), throwable);
    }
}
