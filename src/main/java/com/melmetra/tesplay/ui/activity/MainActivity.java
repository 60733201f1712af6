package com.melmetra.tesplay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melmetra.tesplay.LocalVPNService;
import com.melmetra.tesplay.R;

import app.ui.HotspotReceiver;
import app.ui.MainClickListener;

/**
 * The home screen: hotspot status, help, the screenshot preview, About, and starting the VPN.
 */
public final class MainActivity extends AppCompatActivity {
    /**
     * Cleared in onDestroy only while it still points here, so a newer instance's reference
     * survives an older one's destroy.
     */
    public static MainActivity instance;
    public ImageView ivScreenshot;
    public ImageView btnCloseScreenshot;
    public TextView hotspotStatus;
    public final HotspotReceiver hotspotReceiver = new HotspotReceiver(0, this);
    /** Uptime of the last Back press that asked to press again, 0 when none. */
    public long backPressedAt;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        hotspotStatus = (TextView) findViewById(R.id.tv_hotspot_status);
        ivScreenshot = (ImageView) findViewById(R.id.iv_screenshot);
        btnCloseScreenshot = (ImageView) findViewById(R.id.btn_close_screenshot);
        findViewById(R.id.btn_help).setOnClickListener(new MainClickListener(this, 0));
        findViewById(R.id.btn_exit).setOnClickListener(new MainClickListener(this, 1));
        btnCloseScreenshot.setOnClickListener(new MainClickListener(this, 2));
        findViewById(R.id.btn_about).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        findViewById(R.id.btn_start_vpn).setOnClickListener(v -> {
            // prepare returns null when consent was already given, and the result path then runs
            // directly with RESULT_OK.
            Intent consent = VpnService.prepare(this);
            if (consent != null) {
                // Denied consent comes back without RESULT_OK, and the service is not started.
                startActivityForResult(consent, 0);
            } else {
                onActivityResult(0, RESULT_OK, null);
            }
        });
        // Shows off until the receiver reports the real state.
        updateHotspotStatus(false);
        // The hotspot state broadcast is sticky, so registering also delivers the current state.
        registerReceiver(hotspotReceiver, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"), Context.RECEIVER_EXPORTED);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            startService(new Intent(this, LocalVPNService.class));
        }
    }

    public final void updateHotspotStatus(boolean enabled) {
        hotspotStatus.setText(enabled ? R.string.hotspot_on : R.string.hotspot_off);
    }

    /** The first Back asks for a second; a second one within two seconds quits the app. */
    public final void exitOnDoubleBack() {
        long now = SystemClock.uptimeMillis();
        // backPressedAt 0 means no earlier press. Presses at 10000 and 11500 ms quit; at 10000 and
        // 12000 the second press only re-arms.
        if (backPressedAt != 0 && now - backPressedAt < 2000L) {
            finishAffinity();
            return;
        }
        backPressedAt = now;
        Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBackPressed() {
        exitOnDoubleBack();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(hotspotReceiver);
        if (instance == this) {
            instance = null;
        }
    }
}
