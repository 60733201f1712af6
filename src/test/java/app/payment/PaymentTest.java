package app.payment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;
import backend.BackendServer;
import callback.PayStatusListener;
import callbacks.HttpCallback;
import com.alipay.sdk.app.PayTask;
import com.melmetra.tesplay.R;
import com.melmetra.tesplay.ui.activity.AboutActivity;
import java.io.IOException;
import java.time.Duration;
import java.util.*;
import okhttp3.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import storage.KeyValueStore;
import testing.Await;

/**
 * PaymentTest drives the sponsor flow against the local backend. PayTask's result status is shared
 * between tests, so any test that changes it puts "6001" back in finally. The cancel test depends
 * on that default.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    static String text(Dialog d, int id) {
        return "" + ((TextView) d.findViewById(id)).getText();
    }

    /**
     * Starts the backend, opens the about screen and taps the sponsor item. Checks the order
     * dialog's subject and 0.01 amount, then pays and confirms the next dialog. Returns the
     * activity so callers can inspect its views.
     */
    static AboutActivity pay() {
        BackendServer.start();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        a.findViewById(R.id.tv_paid).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("商品：tesplay 赞助 金额：¥0.01", text(d, R.id.tv_pay_subject) + " " + text(d, R.id.tv_pay_amount));
        d.findViewById(R.id.btn_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        return a;
    }

    /**
     * Waits for the toast, then checks both the stored flag and the label, since the flag alone
     * doesn't show the view was refreshed.
     */
    static void assertPaid(AboutActivity a) {
        Await.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(KeyValueStore.store.decodeBool("is_paid", false));
        assertEquals("已赞助，感谢支持", "" + ((TextView) a.findViewById(R.id.tv_paid)).getText());
    }

    @Test
    public void cancelledPaymentThenRecheckOnEntry() {
        // With the default status "6001" the payment comes back cancelled.
        pay();
        Await.until(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_message).startsWith("感谢你的关注"));
        assertFalse(KeyValueStore.store.decodeBool("is_paid", false));
        assertTrue(KeyValueStore.store.decodeBool("has_paid_action", false));
        // The order is marked paid only on the backend, so a fresh about screen must find it on
        // entry through the stored order number.
        BackendServer.markPaid(KeyValueStore.getString("last_pay_order_no"));
        assertPaid(Robolectric.buildActivity(AboutActivity.class).setup().get());
    }

    @Test
    public void paidAfterQueryRetry() {
        PayTask.setResultStatus("9000");
        try {
            AboutActivity a = pay();
            // the first query finds the order unpaid and schedules a retry
            Await.until(() -> shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
            BackendServer.markPaid(KeyValueStore.getString("last_pay_order_no"));
            // Advancing the clock five seconds runs the scheduled retry, which now sees the paid
            // order.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertPaid(a);
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    /**
     * Canned OkHttp response; the request is there only because the builder needs one.
     */
    static Response reply(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url("https://shop.example/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("").body(ResponseBody.create(body, null)).build();
    }

    @Test
    public void failureTexts() throws IOException {
        List<String> got = new ArrayList<>();
        PayStatusListener l = new PayStatusListener(3, (p, m) -> got.add(p + m));
        HttpCallback cb = new HttpCallback(l, 7, null);
        cb.onResponse(null, reply(400, "bad"));
        cb.onFailure(null, new IOException());
        try {
            PayTask.setResultStatus("8000");
            cb.onResponse(null, reply(200, "{\"out_trade_no\":\"X\"}"));
            PayTask.setResultStatus("4000");
            cb.onResponse(null, reply(200, "{\"out_trade_no\":\"X\"}"));
        } finally {
            PayTask.setResultStatus("6001");
        }
        AlipayPayManager.queryOrder(0, "", l);
        shadowOf(getMainLooper()).idle();
        // Entries follow the calls in order: HTTP 400 with its body, IO failure, status 8000,
        // status 4000 (same text as an IO failure), then the query given 0. Each entry is the flag
        // followed by the message.
        assertEquals(List.of("false下单失败 HTTP 400: bad", "false网络连接出错", "false支付结果确认中",
                "false网络连接出错", "false未查询到支付结果"), got);
        got.clear();
        BackendServer.start();
        AlipayPayManager.queryOrder(1, "TP0", l);
        // The loop moves the clock five seconds per poll so a delayed query can run. An order
        // unknown to the backend still ends in one not-found report.
        Await.until(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            return !got.isEmpty();
        });
        assertEquals(List.of("false未查询到支付结果"), got);
    }
}
