// Stand-in for a library internal: logs a swallowed failure.
package support;

import android.util.Log;

public class ErrorLog {
    public static void log(Throwable throwable) {
        Log.e("ErrorLog", String.valueOf(throwable), throwable);
    }
}
