/*
 * Runs as a Callable whose result depends on mode. Mode 0 returns a device id from a provider that
 * is loaded once into static IdProviderHolder fields. Any other mode returns the active network
 * info from ConnectivityManager. The id path needs a non-null context and must run off the main
 * thread.
 */
package net.dallavex;

import ids.IdProviderHolder;
import ids.IdProvider;
import util.RecordStore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class SecurityConfigLoader implements Callable {
    public final int mode;
    public final Context context;

    public SecurityConfigLoader(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            // Every mode but 0 returns here; mode 0 falls through past the switch to the id
            // lookup.
            default: {
                return ((ConnectivityManager) this.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            }
            case 0:
        }
        Context context = this.context;
        // Holding the holder's class lock makes the one-time load and the id read a single step
        // across threads.
        synchronized (IdProviderHolder.class) {
            if (context == null) {
                throw new RuntimeException("Context is null");
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }
            // the provider is looked up only once
            if (IdProviderHolder.provider == null && !IdProviderHolder.initialized) {
                synchronized (IdProviderHolder.class) {
                    if (IdProviderHolder.provider == null && !IdProviderHolder.initialized) {
                        IdProviderHolder.provider = RecordStore.loadProvider();
                        // The flag stops any further load attempt, even when loadProvider returned
                        // null.
                        IdProviderHolder.initialized = true;
                    }
                }
            }
            IdProvider provider = IdProviderHolder.provider;
            if (provider != null) {
                try {
                    return provider.getId(context);
                } catch (Exception ignored) {
                    // a failing provider yields no id
                }
            }
            // Null when no provider was loaded or getId threw.
            return null;
        }
    }
}
