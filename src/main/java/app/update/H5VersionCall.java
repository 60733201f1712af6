package app.update;

import b1.d_2;
import k1.a_2;

/**
 * Work run off the main thread that hands the new h5 version to the main thread for storage.
 */
public final class H5VersionCall implements a_2 {
    public final int h5Version;

    public H5VersionCall(int h5Version) {
        this.h5Version = h5Version;
    }

    @Override
    public final Object a() {
        UpdateChecker.mainHandler.post(new H5VersionWriter(this.h5Version));
        return d_2.c;
    }
}
