package stream;

import kotlin.jvm.functions.Function0;

/**
 * kind 0: runs the h5 refresh off the UI thread, then lets a later check start another.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Function0 callable;

    public BackgroundTask(int kind, Function0 callable) {
        this.kind = kind;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            callable.invoke();
        } finally {
            // The finally block clears loading even when the refresh throws, so one failure does
            // not block every later refresh.
            ExternalPageCache.loading = false;
        }
    }
}
