// Stand-in for androidx.appcompat's AppCompatDelegate: only the per-app language setting the app calls.
package androidx.appcompat.app;

import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public final class AppCompatDelegate {
    /** Makes the given locales the app's own, ahead of the system's. */
    public static void setApplicationLocales(LocaleListCompat locales) {
        // Only changes the process default locales; AppCompat also applies them to running
        // activities.
        LocaleList.setDefault(locales.list);
    }
}
