package com.melmetra.tesplay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melmetra.tesplay.R;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import app.auth.view.ResponseCallback;
import app.ui.LoginCallbacks;
import app.update.UpdateChecker;
import backend.BackendServer;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.KeyValueStore;
import testing.Await;

/**
 * The backend starts before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    private LoginActivity start() {
        return activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Returns an empty string when the error view is hidden, so text left in a hidden view doesn't
     * count.
     */
    private String error() {
        return activity.errorText.getVisibility() == View.VISIBLE ? activity.errorText.getText().toString() : "";
    }

    private void sendCode(String email) {
        activity.emailInput.setText(email);
        activity.sendCodeButton.performClick();
    }

    @Test
    public void sendCodeChecksTheEmailThenCountsDown() {
        start();
        // A blank or malformed address is rejected locally before any request.
        sendCode(" ");
        assertEquals(activity.getString(R.string.error_email_invalid), error());
        sendCode("not-an-email");
        assertEquals(activity.getString(R.string.error_email_invalid), error());

        sendCode("a@b.example");
        // Both buttons stay disabled while the request runs; login becomes usable once the code is
        // sent.
        assertFalse(activity.sendCodeButton.isEnabled());
        assertFalse(activity.loginButton.isEnabled());
        Await.until(() -> activity.loginButton.isEnabled());
        assertNotNull(BackendServer.codeFor("a@b.example"));
        // The countdown starts at 60 and ticks once a second. After 60 more seconds the button is
        // back with its original label.
        assertEquals(activity.getString(R.string.resend_countdown, 60), activity.sendCodeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.resend_countdown, 59), activity.sendCodeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(activity.sendCodeButton.isEnabled());
        assertEquals(activity.getString(R.string.send_code), activity.sendCodeButton.getText().toString());

        // the server refuses an address the app lets through: its status is shown and the button given back
        sendCode("a%b@b.example");
        Await.until(() -> activity.sendCodeButton.isEnabled());
        assertEquals(activity.getString(R.string.send_code_failed, 400), error());
    }

    @Test
    public void loginChecksTheCodeAndStoresAnAcceptedLogin() {
        start();
        sendCode("c@b.example");
        Await.until(() -> activity.loginButton.isEnabled());
        // "ABC" fails the local code check at once, with no request.
        activity.codeInput.setText("ABC");
        activity.loginButton.performClick();
        assertEquals(activity.getString(R.string.error_code_invalid), error());

        String code = BackendServer.codeFor("c@b.example");
        // Any well-formed code that differs from the real one, so the server itself answers "wrong
        // code".
        activity.codeInput.setText(code.equals("AAAA") ? "BBBB" : "AAAA");
        activity.loginButton.performClick();
        // The label shows logging-in while the request runs and returns to login afterwards.
        assertEquals(activity.getString(R.string.logging_in), activity.loginButton.getText().toString());
        Await.until(() -> activity.loginButton.isEnabled());
        assertEquals("wrong code", error());
        assertEquals(activity.getString(R.string.login), activity.loginButton.getText().toString());

        // The stored login stamp must be at least this.
        long before = System.currentTimeMillis();
        activity.codeInput.setText(code);
        activity.loginButton.performClick();
        Await.until(() -> activity.isFinishing());
        assertTrue(Long.parseLong(KeyValueStore.getString("is_login")) >= before);
        assertEquals("c@b.example", KeyValueStore.getString("login_email"));
        // A successful login records app version 1.
        assertEquals(1, KeyValueStore.store.decodeInt("last_app_version", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Response reply(Call call, int code, String body) {
        return new Response.Builder().request(call.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
    }

    @Test
    public void verifyFailuresShowTheirTextAndGiveLoginBack() throws IOException {
        start();
        Call call = UpdateChecker.client.newCall(UpdateChecker.post("https://api.example/verify-code", new org.json.JSONObject()));
        ResponseCallback verify = new ResponseCallback(new LoginCallbacks(3, activity), activity, new LoginCallbacks(2, activity), 4);
        // Each case is the HTTP status, the body (null means a network failure) and the expected
        // text. The login button is disabled first so the test sees it given back.
        Object[][] cases = {{500, "{}", R.string.verify_refused}, {200, "not json", R.string.reply_unreadable}, {0, null, R.string.network_error}};
        for (Object[] c : cases) {
            activity.loginButton.setEnabled(false);
            if (c[1] == null) {
                verify.onFailure(call, new IOException("reset"));
            } else {
                verify.onResponse(call, reply(call, (Integer) c[0], (String) c[1]));
            }
            // Callbacks post to the main looper; idle runs them before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString((Integer) c[2]), error());
            assertTrue(activity.loginButton.isEnabled());
        }
        // a send-code failure shows the exception's own text
        new ResponseCallback(new LoginCallbacks(1, activity), activity, new LoginCallbacks(0, activity), 3)
                .onFailure(call, new IOException("no route"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no route", error());
    }

    @Test
    public void rememberedLoginSkipsLoginUnlessOldOrTheVersionChanged() {
        KeyValueStore.store.encode("last_app_version", 1);
        // A stamp one hour old with a matching version skips login.
        KeyValueStore.store.encode("is_login", String.valueOf(System.currentTimeMillis() - 3600000L));
        start();
        assertTrue(activity.isFinishing());
        // the main screen opens and the update check's reply opens its screen
        Set<String> opened = new HashSet<>();
        // Main screen and update screen start in either order, so collect names until both are
        // seen.
        Await.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && opened.add(next.getComponent().getClassName()) && opened.size() == 2;
        });
        assertEquals(Set.of(MainActivity.class.getName(), CheckUpdateActivity.class.getName()), opened);

        // A four-day-old stamp no longer skips login.
        KeyValueStore.store.encode("is_login", String.valueOf(System.currentTimeMillis() - 4 * 86400000L));
        assertFalse(start().isFinishing());

        KeyValueStore.store.encode("is_login", String.valueOf(System.currentTimeMillis() - 3600000L));
        // A stored version of 5 against the app's 1 keeps login, clears the stamp and stores 1
        // again.
        KeyValueStore.store.encode("last_app_version", 5);
        assertFalse(start().isFinishing());
        assertEquals("", KeyValueStore.getString("is_login"));
        assertEquals(1, KeyValueStore.store.decodeInt("last_app_version", 0));
    }

    @Test
    public void agreementLinksOpenThePolicyReadOnly() {
        start();
        Spanned text = (Spanned) activity.agreementText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Both links must open the policy screen in read-only mode.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(activity.agreementText);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyPolicyActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getBooleanExtra("extra_read_only", false));
        }
    }
}
