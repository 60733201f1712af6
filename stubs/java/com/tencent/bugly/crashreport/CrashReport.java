// Stand-in for the Bugly crash reporting SDK (an outside reporting service that can't be had here): it records that
// reporting was started, for which app and device, and logs it; nothing is sent anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    public static String appId;
    public static String deviceId;

    public static void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    public static void initCrashReport(Context context, String id, boolean debug) {
        // debug is ignored, unlike in Bugly.
        appId = id;
        Log.i("CrashReport", "crash reporting started for " + id + " on device " + deviceId);
    }
}
