/*
 * Shows the privacy policy and the user agreement as HTML in one text view, switched by two tabs
 * whose colors and selected state mirror each other. Before onCreate, attachBaseContext sets the
 * app locale. With extra_read_only, the agree and disagree buttons are hidden and only the tabs
 * are wired, using listener variants 0 and 1. Otherwise, a stored acceptance or a positive
 * "is_login" value sends the user straight on to LoginActivity. If neither is stored, the policy
 * tab is shown and the tabs and buttons are wired with variants 2 to 5.
 */
package com.melmetra.tesplay.ui.activity;

import app.ui.PrivacyClickListener;

import storage.KeyValueStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;

import com.melmetra.tesplay.R;
import com.tencent.mmkv.MMKV;

public final class PrivacyPolicyActivity extends AppCompatActivity {
    public TextView agreeButton;
    public TextView agreementTab;
    public TextView contentText;
    public TextView disagreeButton;
    public TextView policyTab;
    public TextView titleText;

    /**
     * Selects the policy tab, colors it red and the other tab secondary, and replaces the content
     * with the policy HTML.
     */
    public final void showPolicyTab() {
        TextView textView = this.policyTab;
        textView.setSelected(true);
        TextView textView2 = this.agreementTab;
        textView2.setSelected(false);
        TextView textView3 = this.policyTab;
        textView3.setTextColor(ContextCompat.getColor(this, R.color.red_light));
        TextView textView4 = this.agreementTab;
        textView4.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
        TextView textView5 = this.contentText;
        // Legacy HTML mode; the movement method set next makes links in the HTML respond to taps.
        textView5.setText(Html.fromHtml(getString(R.string.privacy_html), Html.FROM_HTML_MODE_LEGACY));
        TextView textView6 = this.contentText;
        textView6.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The mirror of showPolicyTab: the agreement tab becomes selected and red, and the content
     * becomes the agreement HTML.
     */
    public final void showAgreementTab() {
        TextView textView = this.policyTab;
        textView.setSelected(false);
        TextView textView2 = this.agreementTab;
        textView2.setSelected(true);
        TextView textView3 = this.policyTab;
        textView3.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
        TextView textView4 = this.agreementTab;
        textView4.setTextColor(ContextCompat.getColor(this, R.color.red_light));
        TextView textView5 = this.contentText;
        textView5.setText(Html.fromHtml(getString(R.string.user_agreement_html), Html.FROM_HTML_MODE_LEGACY));
        TextView textView6 = this.contentText;
        textView6.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The policy texts are shown in Simplified Chinese
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("zh-CN"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        View viewFindViewById = findViewById(R.id.tv_title);
        this.titleText = (TextView) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.tab_policy);
        this.policyTab = (TextView) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.tab_agreement);
        this.agreementTab = (TextView) viewFindViewById3;
        View viewFindViewById4 = findViewById(R.id.tv_content);
        this.contentText = (TextView) viewFindViewById4;
        View viewFindViewById5 = findViewById(R.id.btn_disagree);
        this.disagreeButton = (TextView) viewFindViewById5;
        View viewFindViewById6 = findViewById(R.id.btn_agree);
        this.agreeButton = (TextView) viewFindViewById6;
        TextView textView = this.titleText;
        textView.setText(getString(R.string.privacy_policy_title));
        boolean loggedIn = false;
        // Read-only mode returns before the acceptance check, so it never forwards to
        // LoginActivity.
        if (getIntent().getBooleanExtra("extra_read_only", false)) {
            TextView textView2 = this.agreeButton;
            textView2.setVisibility(View.GONE);
            TextView textView3 = this.disagreeButton;
            textView3.setVisibility(View.GONE);
            showPolicyTab();
            TextView textView4 = this.policyTab;
            textView4.setOnClickListener(new PrivacyClickListener(this, 0));
            TextView textView5 = this.agreementTab;
            textView5.setOnClickListener(new PrivacyClickListener(this, 1));
            return;
        }
        MMKV store = KeyValueStore.store;
        boolean accepted = store.decodeBool("privacy_policy_accepted", false);
        // Any positive long counts as logged in, so acceptance false with "is_login" 5 still
        // forwards to LoginActivity.
        if (store.decodeLong("is_login", 0L) > 0L) {
            loggedIn = true;
        }
        if (accepted || loggedIn) {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing after the start removes this screen, so Back from the login screen does
            // not return to it.
            finish();
            return;
        }
        // The policy tab is shown first on a fresh visit, before any tab is tapped.
        showPolicyTab();
        TextView textView6 = this.policyTab;
        textView6.setOnClickListener(new PrivacyClickListener(this, 2));
        TextView textView7 = this.agreementTab;
        textView7.setOnClickListener(new PrivacyClickListener(this, 3));
        TextView textView8 = this.disagreeButton;
        textView8.setOnClickListener(new PrivacyClickListener(this, 4));
        TextView textView9 = this.agreeButton;
        textView9.setOnClickListener(new PrivacyClickListener(this, 5));
    }
}
