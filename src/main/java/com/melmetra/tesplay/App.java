package com.melmetra.tesplay;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.UUID;

import storage.KeyValueStore;

/**
 * Opens the store, makes the device id once, and starts crash reporting once the privacy policy was accepted.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        KeyValueStore.init(this);
        // getString gives "" for a missing key, so the id is made on first launch only and kept
        // afterwards.
        if (KeyValueStore.getString("device_id").isEmpty()) {
            KeyValueStore.store.encode("device_id", UUID.randomUUID().toString());
        }
        // Crash reporting stays off until acceptance; accepting later needs its own initBugly
        // call.
        if (KeyValueStore.store.decodeBool("privacy_policy_accepted", false)) {
            initBugly(KeyValueStore.getString("device_id"));
        }
    }

    public void initBugly(String deviceId) {
        CrashReport.setDeviceId(this, deviceId);
        CrashReport.initCrashReport(this, getString(R.string.bugly_app_id), false);
    }
}
