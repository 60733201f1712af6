package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melmetra.tesplay.ui.activity.PrivacyPolicyActivity;

/**
 * A link in the agreement line (kind 0: privacy policy, 1: user agreement); opens the policy screen read-only.
 */
public final class PrivacyLinkSpan extends ClickableSpan {
    public final int kind;
    public final Activity activity;

    public PrivacyLinkSpan(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        // Both kinds start the same screen with extra_read_only set to true; no result is awaited.
        activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class).putExtra("extra_read_only", true));
    }
}
