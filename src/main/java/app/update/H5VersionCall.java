package app.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Work run off the main thread that hands the new h5 version to the main thread for storage.
 */
public final class H5VersionCall implements Function0 {
    public final int h5Version;

    public H5VersionCall(int h5Version) {
        this.h5Version = h5Version;
    }

    @Override
    public final Object invoke() {
        UpdateChecker.mainHandler.post(new H5VersionWriter(this.h5Version));
        return Unit.INSTANCE;
    }
}
