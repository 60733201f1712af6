/*
 * Handles a received broadcast according to kind. Kind 0 reads the wifi_state extra, logs it and
 * tells a MainActivity target whether the hotspot is on. Any other kind only calls onBroadcast on
 * a BroadcastTarget. Each branch casts target without a check, so its type must match the kind.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melmetra.tesplay.ui.activity.MainActivity;

import compat.BroadcastTarget;

public final class HotspotReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public HotspotReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        boolean hotspotEnabled;
        Object target = this.target;
        switch (kind) {
            case 0:
                // A null intent leaves wifiState null, and a missing extra yields -1; both cases
                // end up reporting the hotspot as disabled.
                Integer wifiState = intent != null ? Integer.valueOf(intent.getIntExtra("wifi_state", -1)) : null;
                StringBuilder sb = new StringBuilder("\u25b6 onReceive: action=");
                sb.append(intent != null ? intent.getAction() : null);
                sb.append(" wifi_state=");
                sb.append(wifiState);
                Log.i("HotspotStatus", sb.toString());
                // 13 is the "enabled" value of the hotspot state extra
                if (wifiState == null || wifiState.intValue() != 13) {
                    hotspotEnabled = false;
                } else {
                    hotspotEnabled = true;
                }
                ((MainActivity) target).updateHotspotStatus(hotspotEnabled);
                return;
            default:
                ((BroadcastTarget) target).onBroadcast();
                return;
        }
    }
}
