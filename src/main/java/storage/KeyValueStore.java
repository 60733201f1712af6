package storage;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * The app's one key-value store, over MMKV; mmkv and store are the same instance under the names callers use.
 */
public final class KeyValueStore {
    public static MMKV mmkv;
    public static MMKV store;

    /** Opens the store under the app's files folder; App calls it first thing. */
    public static void init(Context context) {
        // initialize must run before defaultMMKV; both fields stay null until init runs.
        MMKV.initialize(context);
        mmkv = MMKV.defaultMMKV();
        store = mmkv;
    }

    /** The stored text, or "" when the key has none, never null. */
    public static String getString(String key) {
        // A missing value comes back as "", never as null.
        return mmkv.decodeString(key, "");
    }
}
