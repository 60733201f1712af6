// Stand-in for a library internal (short name kept as the first commit calls it): finds the id provider, stores records.
package util;

import android.content.Context;

import ids.IdProvider;

public class RecordStore {
    /** The id provider when the platform settings it reads are present, else null. */
    public static IdProvider loadProvider() {
        try {
            Class.forName("android.provider.Settings$Secure");
            return new IdProvider();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Persists value under key in the "records" preferences. */
    public static void store(Context context, String key, String value) {
        context.getSharedPreferences("records", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
