// Stand-in for a library internal (short name kept as the first commit calls it): the process-wide utdid record.
package device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UtdidCache {
    public static UtdidRecord instance;

    /** Reads the saved utdid, or makes a 24-character one once and saves it. */
    public static UtdidRecord create(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            prefs.edit().putString("utdid", utdid).commit();
        }
        return new UtdidRecord(utdid);
    }
}
