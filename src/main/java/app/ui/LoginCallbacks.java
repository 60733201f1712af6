package app.ui;

import android.content.Intent;

import com.melmetra.tesplay.R;
import com.melmetra.tesplay.ui.activity.LoginActivity;
import com.melmetra.tesplay.ui.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import app.update.VerifyResult;
import device.DeviceUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import storage.KeyValueStore;

/**
 * Outcomes of the login requests; kind 0: send-code HTTP code, 1: send-code failure text, 2: verify result,
 * 3: verify failure text. deliver() is called from the HTTP threads and runs the outcome on the UI thread.
 */
public final class LoginCallbacks implements Function1<Object, Unit> {
    public final int kind;
    public final LoginActivity activity;

    public LoginCallbacks(int kind, LoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void deliver(final Object value) {
        // Posts to the main looper so views are touched on the UI thread; deliver itself returns
        // at once.
        activity.mainHandler.post(() -> invoke(value));
    }

    @Override
    public final Unit invoke(Object value) {
        LoginActivity activity = this.activity;
        switch (kind) {
            case 0:
                // value is a boxed Integer; any status outside 200..299, such as 429, is shown
                // with its code.
                int code = (Integer) value;
                if (code < 200 || code >= 300) {
                    sendCodeFailed(activity.getString(R.string.send_code_failed, code));
                    break;
                }
                // The code is on its way: Login opens and the send button counts down once a second.
                activity.loginButton.setEnabled(true);
                // Set before the post, so the first tick of pendingTask sees 60.
                activity.cooldownSeconds = 60;
                activity.mainHandler.post(activity.pendingTask);
                break;
            case 1:
                sendCodeFailed((String) value);
                break;
            case 2:
                VerifyResult result = (VerifyResult) value;
                if (!result.ok) {
                    activity.showError(result.message);
                    // Re-arming the button lets the user try again after a rejected code.
                    activity.resetLoginButton();
                    break;
                }
                // is_login holds the login time in ms as text; the version is kept so a later change logs out.
                MMKV store = KeyValueStore.store;
                store.encode("is_login", String.valueOf(result.timestamp));
                store.encode("login_email", activity.emailInput.getText().toString().trim());
                store.encode("last_app_version", DeviceUtils.getVersionCode(activity));
                // CLEAR_TASK removes the login screen from the back stack; finish closes this
                // instance as well.
                activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
                break;
            // Covers kind 3 and any other kind; value must be a String.
            default:
                activity.showError((String) value);
                activity.resetLoginButton();
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Gives the send button back so a new code can be requested.
     */
    private void sendCodeFailed(String text) {
        activity.showError(text);
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(activity.getString(R.string.send_code));
    }
}
