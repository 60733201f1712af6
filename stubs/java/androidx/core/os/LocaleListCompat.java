// Stand-in for androidx.core's LocaleListCompat: a wrapper of the platform LocaleList.
package androidx.core.os;

import android.os.LocaleList;

public final class LocaleListCompat {
    public final LocaleList list;

    private LocaleListCompat(LocaleList list) {
        this.list = list;
    }

    /** Parses comma-separated BCP 47 tags, e.g. "zh-CN". */
    public static LocaleListCompat forLanguageTags(String tags) {
        return new LocaleListCompat(LocaleList.forLanguageTags(tags));
    }
}
