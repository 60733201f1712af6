/*
 * Runs an email plus code login. onCreate first clears the stored login when the app version code
 * has changed since it was last recorded. If the stored login timestamp is still within its
 * window, it runs an update check and jumps to MainActivity. Otherwise it builds the form with the
 * login button disabled and an agreement line holding two tappable spans. The send-code and login
 * handlers validate the trimmed input and lock their button. They then post JSON through
 * UpdateChecker's shared client and pass the response to ResponseCallback with paired
 * LoginCallbacks variants. showError and resetLoginButton are the public hooks for reporting a
 * failure and restoring the login button.
 */
package com.melmetra.tesplay.ui.activity;

import app.tasks.UiTaskRunner;

import device.DeviceUtils;

import app.ui.PrivacyLinkSpan;
import app.ui.LoginCallbacks;

import storage.KeyValueStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melmetra.tesplay.R;
import com.tencent.mmkv.MMKV;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import kotlin.text.StringsKt;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import toolbar.ToolbarHelper;

import app.update.UpdateChecker;
import app.auth.view.ResponseCallback;

public final class LoginActivity extends AppCompatActivity {
    /**
     * The view fields are set only in onCreate after the redirect check, so they stay null when
     * the activity jumps to MainActivity.
     */
    public EditText codeInput;
    public EditText emailInput;
    public TextView errorText;
    /**
     * While this is above zero, valid send-code taps are ignored; no method in this class changes
     * it.
     */
    public int cooldownSeconds;
    public Button loginButton;
    public Button sendCodeButton;
    public TextView agreementText;
    /**
     * Formats epoch milliseconds in the device time zone, used only in log lines.
     */
    public final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * onDestroy removes this runner from mainHandler, so any pending run is dropped once the
     * activity is gone.
     */
    public final UiTaskRunner pendingTask = new UiTaskRunner(3, this);

    /**
     * Each click handler hides the error first, so only the latest failure stays visible.
     */
    public final void showError(String msg) {
        TextView textView = this.errorText;
        textView.setText(msg);
        TextView textView2 = this.errorText;
        textView2.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes what onLoginClick does before its request, restoring the enabled state and the normal
     * label.
     */
    public final void resetLoginButton() {
        Button button = this.loginButton;
        button.setEnabled(true);
        Button button2 = this.loginButton;
        button2.setText(getString(R.string.login));
    }

    public final void onSendCodeClick(View v) {
        TextView textView = this.errorText;
        // Hides any earlier error before the new checks.
        textView.setVisibility(View.GONE);
        EditText editText = this.emailInput;
        String email = StringsKt.trim(editText.getText().toString()).toString();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            String string = getString(R.string.error_email_invalid);
            showError(string);
        } else {
            // The cooldown check comes after validation, so an invalid email still gets its error
            // during a cooldown.
            if (this.cooldownSeconds > 0) {
                return;
            }
            // The button stays disabled while the request is in flight; no method in this class
            // re-enables it.
            Button button = this.sendCodeButton;
            button.setEnabled(false);
            Button button2 = this.sendCodeButton;
            button2.setText(getString(R.string.sending_code));
            JSONObject bodyObj = new JSONObject();
            try {
                bodyObj.put("email", email);
                bodyObj.put("signature", DeviceUtils.getSignature(this));
            } catch (JSONException e) {
                // A JSONException is rethrown unwrapped through sneakyThrow.
                throw sneakyThrow(e);
            }
            Request request = UpdateChecker.post("https://api.example/send-code", bodyObj);
            // Callback variants 1 and 0 and mode 3 are passed to ResponseCallback together with
            // this activity.
            UpdateChecker.client.newCall(request).enqueue(new ResponseCallback(new LoginCallbacks(1, this), this, new LoginCallbacks(0, this), 3));
        }
    }

    public final void onLoginClick(View v) {
        TextView textView = this.errorText;
        textView.setVisibility(View.GONE);
        // The keyboard is hidden only when the input service exists and a focused view has a
        // window token; otherwise this step is skipped.
        Object systemService = getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager imm = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        if (imm != null) {
            View currentFocus = getCurrentFocus();
            IBinder windowToken = currentFocus != null ? currentFocus.getWindowToken() : null;
            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
        EditText editText = this.emailInput;
        String email = StringsKt.trim(editText.getText().toString()).toString();
        EditText editText2 = this.codeInput;
        String code = StringsKt.trim(editText2.getText().toString()).toString();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            String string = getString(R.string.error_email_invalid);
            showError(string);
            return;
        }
        // The code must be exactly four characters after trimming, so " 1234 " passes, while "123"
        // or "12 345" fails.
        if (code.length() != 4) {
            String string2 = getString(R.string.error_code_invalid);
            showError(string2);
        } else {
            Button button = this.loginButton;
            button.setEnabled(false);
            Button button2 = this.loginButton;
            button2.setText(getString(R.string.logging_in));
            // Sends the same stored device id that the About screen displays.
            String udid = KeyValueStore.getString("device_id");
            JSONObject loginObj = new JSONObject();
            try {
                loginObj.put("email", email);
                loginObj.put("code", code);
                loginObj.put("device_id", udid);
                loginObj.put("version_code", DeviceUtils.getVersionCode(this));
                loginObj.put("signature", DeviceUtils.getSignature(this));
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            Request request = UpdateChecker.post("https://api.example/verify-code", loginObj);
            UpdateChecker.client.newCall(request).enqueue(new ResponseCallback(new LoginCallbacks(3, this), this, new LoginCallbacks(2, this), 4));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentVersionCode = DeviceUtils.getVersionCode(this);
        MMKV store = KeyValueStore.store;
        int lastVersionCode = store.decodeInt("last_app_version", 0);
        // A stored 0 means no version was recorded, and this block leaves it untouched. Stored 12
        // with current 13 writes 13 and removes the login keys, so the form is shown.
        if (lastVersionCode != 0 && lastVersionCode != currentVersionCode) {
            store.encode("last_app_version", currentVersionCode);
            Log.i("LoginActivity", "onCreate: 版本变化 " + lastVersionCode + " → " + currentVersionCode + "，清空登录态");
            store.removeValueForKey("is_login");
            store.removeValueForKey("login_email");
        }
        // "is_login" is parsed from a string; a missing or non-numeric value gives null, and the
        // form is shown.
        Long loginTs = StringsKt.toLongOrNull(KeyValueStore.getString("is_login"));
        long now = System.currentTimeMillis();
        String curStr = this.timeFormatter.format(Instant.ofEpochMilli(now));
        // A login stays valid for three days
        if (loginTs != null && now > loginTs.longValue() && now - loginTs.longValue() < 259200000L) {
            Log.i("LoginActivity", "onCreate: 跳转首页 loginTs=" + this.timeFormatter.format(Instant.ofEpochMilli(loginTs.longValue())) + " cur=" + curStr);
            // The update check is started before leaving, with its flag set to false.
            UpdateChecker.check(this, false);
            Intent intent = new Intent(this, MainActivity.class);
            // A new task without this screen, so Back cannot return to the login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        Log.i("LoginActivity", "onCreate: 停留在登录页 loginTs=" + (loginTs != null ? this.timeFormatter.format(Instant.ofEpochMilli(loginTs.longValue())) : "<null>") + " cur=" + curStr);
        setContentView(R.layout.activity_login);
        View viewFindViewById = findViewById(R.id.et_email);
        this.emailInput = (EditText) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.et_code);
        this.codeInput = (EditText) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.btn_send_code);
        this.sendCodeButton = (Button) viewFindViewById3;
        View viewFindViewById4 = findViewById(R.id.btn_login);
        this.loginButton = (Button) viewFindViewById4;
        View viewFindViewById5 = findViewById(R.id.tv_error);
        this.errorText = (TextView) viewFindViewById5;
        View viewFindViewById6 = findViewById(R.id.tv_agreement);
        this.agreementText = (TextView) viewFindViewById6;
        String string = getString(R.string.login_title);
        ToolbarHelper.setupToolbar(this, string, false, null);
        Button button = this.loginButton;
        // Starts disabled, and resetLoginButton is the only method in this class that enables it.
        button.setEnabled(false);
        String prefix = getString(R.string.agreement_prefix);
        String str = getString(R.string.privacy_policy);
        String mid = getString(R.string.agreement_connector);
        String tail = getString(R.string.user_agreement);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Builds prefix + " " + policy + connector + agreement, with nothing after the agreement
        // text.
        builder.append(prefix).append((CharSequence) " ").append((CharSequence) str).append((CharSequence) mid).append((CharSequence) tail);
        // The offsets are counted back from the end. With prefix 1, policy 4, connector 1 and
        // agreement 4, the length is 11, giving policy 2–6 and agreement 7–11.
        int start1 = builder.length() - str.length() - mid.length() - tail.length();
        int end1 = str.length() + start1;
        // Text typed at the edges of a link is not styled.
        builder.setSpan(new PrivacyLinkSpan(0, this), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getColor(R.color.red_light)), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start2 = builder.length() - tail.length();
        int end2 = tail.length() + start2;
        builder.setSpan(new PrivacyLinkSpan(1, this), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getColor(R.color.red_light)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = this.agreementText;
        textView.setText(builder);
        TextView textView2 = this.agreementText;
        // Without LinkMovementMethod, the text view would not route taps to the spans.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.mainHandler.removeCallbacks(this.pendingTask);
    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original exception leaves unwrapped.
        throw (T) thrown;
    }
}
