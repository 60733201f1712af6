package com.melmetra.tesplay.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;
import app.auth.view.ResponseCallback;
import app.ui.AboutCallbacks;
import app.update.UpdateChecker;
import com.melmetra.tesplay.R;
import java.io.IOException;
import okhttp3.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import storage.KeyValueStore;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * Accepts a Dialog or an AboutActivity; anything else fails the cast.
     */
    static String text(Object o, int id) {
        return "" + ((TextView) (o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((AboutActivity) o).findViewById(id))).getText();
    }

    static Object clip(AboutActivity a) {
        ClipData c = a.getSystemService(ClipboardManager.class).getPrimaryClip();
        // null while nothing has been copied.
        return c == null ? null : c.getItemAt(0).getText();
    }

    @Test
    public void aboutScreenFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_about).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Set before the screen opens, so entry rechecks payment. With no order placed in this
        // test, that yields the toast awaited below.
        KeyValueStore.store.encode("has_paid_action", true);
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        assertEquals("v1.0", text(a, R.id.tv_version_info));
        assertEquals(KeyValueStore.getString("device_id"), text(a, R.id.tv_user_id));
        assertEquals("https://app.example", text(a, R.id.tv_website));
        Await.until(() -> "未发起过支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("赞助开发者", text(a, R.id.tv_paid));
        a.findViewById(R.id.tv_website).performClick();
        assertEquals("https://website.example", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.tv_email).performClick();
        assertEquals("contact@mail.example", clip(a));
        assertEquals("邮箱地址已复制", ShadowToast.getTextOfLatestToast());
        // A new instance reads is_paid. Tapping the label then shows a message dialog instead of
        // starting a payment.
        KeyValueStore.store.encode("is_paid", true);
        a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("已赞助，感谢支持", text(a, R.id.tv_paid));
        a.findViewById(R.id.tv_paid).performClick();
        assertEquals("你已赞助 tesplay，感谢你的支持！", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_message));
    }

    @Test
    public void noticesChainToEmailCopy() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        a.findViewById(R.id.tv_update_log).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(text(d, R.id.tv_dialog_message).startsWith("感谢你的关注"));
        // Negative leaves the same dialog as the latest one. Only the second dialog's positive
        // button copies the email, so the clipboard stays empty until then.
        d.findViewById(R.id.btn_dialog_negative).performClick();
        assertSame(d, ShadowDialog.getLatestDialog());
        a.findViewById(R.id.tv_update_log).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        d = ShadowDialog.getLatestDialog();
        assertTrue(text(d, R.id.tv_dialog_message).startsWith("确定后将复制"));
        assertNull(clip(a));
        d.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("contact@mail.example", clip(a));
    }

    @Test
    public void deleteAccountReply() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ResponseCallback cb = new ResponseCallback(2);
        cb.first = cb.third = new AboutCallbacks(a, 0);
        cb.second = a;
        Request req = new Request.Builder().url("https://api.example/").build();
        Call call = UpdateChecker.client.newCall(req);
        // Login data is stored first, so the test can see that only the 200 reply clears it.
        KeyValueStore.store.encode("is_login", true);
        KeyValueStore.store.encode("login_email", "a@b.example");
        // A 500 reply shows the delete-failed text, and an IO failure shows the exception's
        // message. Neither logs out.
        cb.onResponse(call, new Response.Builder().request(req).protocol(Protocol.HTTP_1_1).code(500).message("").build());
        assertEquals(a.getString(R.string.delete_account_failed), ShadowToast.getTextOfLatestToast());
        cb.onFailure(call, new IOException("connection reset"));
        assertEquals("connection reset", ShadowToast.getTextOfLatestToast());
        assertTrue(KeyValueStore.store.decodeBool("is_login", false));
        // A 200 reply clears login state and restarts at LoginActivity with NEW_TASK|CLEAR_TASK,
        // so nothing below it stays on the back stack.
        cb.onResponse(call, new Response.Builder().request(req).protocol(Protocol.HTTP_1_1).code(200).message("").build());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertFalse(KeyValueStore.store.decodeBool("is_login", false));
        assertEquals("", KeyValueStore.getString("login_email"));
    }
}
