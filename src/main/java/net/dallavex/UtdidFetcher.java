/*
 * Returns the device utdid, creating and caching a UtdidCache record on first use. A missing or
 * empty utdid gives a fixed fallback string; any throwable is reported and gives an empty string.
 */
package net.dallavex;

import device.UtdidCache;
import device.UtdidRecord;
import util.ErrorReporter;
import android.text.TextUtils;

import android.content.Context;

import session.ActivityRecord;

import java.util.concurrent.Callable;

public final class UtdidFetcher implements Callable {
    public final Context context;
    public final ActivityRecord settings;

    public UtdidFetcher(ActivityRecord activityRecord, Context context) {
        this.context = context;
        this.settings = activityRecord;
    }

    @Override
    public final Object call() {
        String utdid;
        try {
            Context context = this.context;
            UtdidRecord record;
            // The class lock stops two threads from each creating a record; with no cached record
            // and a null context, record stays null and the fallback is used.
            synchronized (UtdidCache.class) {
                record = UtdidCache.instance;
                if (record == null && context != null) {
                    record = UtdidCache.create(context);
                    UtdidCache.instance = record;
                }
            }
            utdid = record != null && !TextUtils.isEmpty(record.utdid) ? record.utdid : "ffffffffffffffffffffffff";
        } catch (Throwable throwable) {
            ErrorReporter.report(this.settings, "third", "GetUtdidEx", throwable.getClass().getName());
            // An empty string, unlike the fallback, marks the failure case.
            utdid = "";
        }
        return utdid;
    }
}
