package app.update;

import android.util.Log;

import storage.KeyValueStore;

/**
 * Stores the h5 version in the key-value store on the main thread, then logs it.
 */
public final class H5VersionWriter implements Runnable {
    public final int h5Version;

    public H5VersionWriter(int h5Version) {
        this.h5Version = h5Version;
    }

    @Override
    public final void run() {
        KeyValueStore.mmkv.encode("h5_version", this.h5Version);
        Log.i("AuthPresenter", "h5_version 缓存已更新为 " + this.h5Version);
    }
}
