package com.melmetra.tesplay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.melmetra.tesplay.R;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storage.KeyValueStore;

/**
 * The gate shows on first start and is skipped after acceptance or with a login stamp.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    private static PrivacyPolicyActivity start(Intent intent) {
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
    }

    /**
     * Compares against the resource rendered by Html.fromHtml with flag 0, FROM_HTML_MODE_LEGACY.
     */
    private static void assertShows(PrivacyPolicyActivity activity, int html) {
        assertEquals(Html.fromHtml(activity.getString(html), 0).toString(), activity.contentText.getText().toString());
    }

    @Test
    public void firstStartShowsPolicyTabsSwitchAndAgreeOpensLogin() {
        // A null intent is a normal start, not read-only.
        PrivacyPolicyActivity activity = start(null);
        assertEquals(activity.getString(R.string.privacy_policy_title), activity.titleText.getText().toString());
        assertShows(activity, R.string.privacy_html);
        activity.agreementTab.performClick();
        assertShows(activity, R.string.user_agreement_html);
        assertTrue(activity.agreementTab.isSelected());
        activity.policyTab.performClick();
        assertShows(activity, R.string.privacy_html);

        // Agreeing stores acceptance, passes the device id to the crash reporter, opens login and
        // finishes.
        activity.agreeButton.performClick();
        assertTrue(KeyValueStore.store.decodeBool("privacy_policy_accepted", false));
        assertEquals(KeyValueStore.getString("device_id"), CrashReport.deviceId);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        PrivacyPolicyActivity activity = start(null);
        // Disagreeing finishes without storing acceptance.
        activity.disagreeButton.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(KeyValueStore.store.decodeBool("privacy_policy_accepted", false));
    }

    @Test
    public void laterStartSkipsTheGateWhenAcceptedOrLoggedIn() {
        KeyValueStore.store.encode("privacy_policy_accepted", true);
        PrivacyPolicyActivity accepted = start(null);
        assertTrue(accepted.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(accepted).getNextStartedActivity().getComponent().getClassName());

        KeyValueStore.store.encode("privacy_policy_accepted", false);
        // A login stamp alone also skips the gate.
        KeyValueStore.store.encode("is_login", String.valueOf(System.currentTimeMillis()));
        assertTrue(start(null).isFinishing());
    }

    @Test
    public void readOnlyShowsTheTextsWithoutButtons() {
        // Read-only opens even after acceptance, so the skip rule doesn't apply to it. The buttons
        // are hidden but the tabs still switch.
        KeyValueStore.store.encode("privacy_policy_accepted", true);
        PrivacyPolicyActivity activity = start(new Intent().putExtra("extra_read_only", true));
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.agreeButton.getVisibility());
        assertEquals(View.GONE, activity.disagreeButton.getVisibility());
        activity.agreementTab.performClick();
        assertShows(activity, R.string.user_agreement_html);
    }
}
