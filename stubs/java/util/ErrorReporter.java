// Stand-in for a library internal (short name kept as the first commit calls it): reports a failure by logging it.
package util;

import android.util.Log;

import session.ActivityRecord;

public class ErrorReporter {
    public static void report(ActivityRecord record, String category, String event, String detail) {
        Log.w("ErrorReporter", category + "/" + event + ": " + detail);
    }
}
