package com.melmetra.tesplay.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.melmetra.tesplay.LocalVPNService;
import com.melmetra.tesplay.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Intent ap(int state) {
        return new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state);
    }

    @Test
    public void hotspotStatusFollowsBroadcast() {
        // Sticky, so the receiver registered when the screen opens gets it at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(ap(13)); // state from before opening
        MainActivity m = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(m.getString(R.string.hotspot_on), "" + m.hotspotStatus.getText());
        m.sendBroadcast(ap(12)); // enabling still counts as off
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(m.getString(R.string.hotspot_off), "" + m.hotspotStatus.getText());
    }

    @Test
    public void helpScreenshotAndAbout() {
        MainActivity m = open();
        m.findViewById(R.id.btn_help).performClick();
        TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        String help = "" + t.getText();
        // Help is rendered from HTML, so no literal tags may remain.
        assertTrue(help, help.contains("打开手机热点") && !help.contains("<p>"));
        m.btnCloseScreenshot.performClick();
        assertEquals(View.GONE, m.ivScreenshot.getVisibility());
        assertEquals(View.GONE, m.btnCloseScreenshot.getVisibility());
        m.findViewById(R.id.btn_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doubleBackQuits() {
        MainActivity m = open();
        // The first press only warns; a second press within the window quits.
        m.onBackPressed();
        assertEquals(m.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // too late: asks again
        m.onBackPressed();
        assertFalse(m.isFinishing());
        // The exit button quits without the back sequence.
        m.findViewById(R.id.btn_exit).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void startVpnAfterConsent() {
        MainActivity m = open();
        m.findViewById(R.id.btn_start_vpn).performClick(); // consent needed (Robolectric default)
        Intent consent = shadowOf(m).getNextStartedActivity();
        // Cancelled consent starts no service; OK starts LocalVPNService.
        shadowOf(m).receiveResult(consent, MainActivity.RESULT_CANCELED, null);
        assertNull(shadowOf(m).getNextStartedService());
        shadowOf(m).receiveResult(consent, MainActivity.RESULT_OK, null);
        assertEquals(LocalVPNService.class.getName(), shadowOf(m).getNextStartedService().getComponent().getClassName());
        ShadowVpnService.setPrepareResult(null); // already allowed
        m.findViewById(R.id.btn_start_vpn).performClick();
        assertNotNull(shadowOf(m).getNextStartedService());
    }
}
