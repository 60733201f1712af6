/*
 * When invoked, builds a JSON order from the amount, the subject and the stored login email, then
 * posts it to the create_order endpoint through the shared AlipayPayManager client and returns at
 * once. The response is handled later by an HttpCallback built around a PayStatusListener that
 * wraps the caller's ResultCallback.
 */
package dialog;

import okhttp3.Request;

import app.payment.AlipayPayManager;

import android.app.Activity;
import android.util.Log;

import okhttp3.RequestBody;

import callbacks.HttpCallback;

import functions.Action;
import functions.ResultCallback;

import callback.PayStatusListener;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import storage.KeyValueStore;

import kotlin.Unit;

public final class AlipayOrderTask implements Action {
    public final Activity activity;
    public final String totalAmount;
    public final String subject;
    public final ResultCallback callback;

    public AlipayOrderTask(Activity activity, String totalAmount, String subject, ResultCallback callback) {
        this.activity = activity;
        this.totalAmount = totalAmount;
        this.subject = subject;
        this.callback = callback;
    }

    @Override // functions.Action
    public final Object invoke() {
        try {
            OkHttpClient client = AlipayPayManager.httpClient;
            PayStatusListener listener = new PayStatusListener(3, this.callback);
            Activity activity = this.activity;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            String totalAmount = this.totalAmount;
            String subject = this.subject;
            JSONObject order = new JSONObject();
            order.put("total_amount", totalAmount);
            order.put("subject", subject);
            // The stored login email is sent as-is, so a missing login sends whatever value
            // KeyValueStore returns.
            order.put("email", KeyValueStore.getString("login_email"));
            String json = order.toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            Request.Builder builder = new Request.Builder();
            builder.url("https://shop.example/api/alipay/create_order");
            // Passing a non-null body to method with "POST" makes this a POST request, encoded
            // with the shared jsonMediaType.
            builder.method("POST", RequestBody.create(json, AlipayPayManager.jsonMediaType));
            Request request = builder.build();
            Log.i("AlipayPayManager", "[create_order] \u8bf7\u6c42 -> " + request.url() + " body=" + json);
            OkHttpClient httpClient = AlipayPayManager.httpClient;
            // enqueue is asynchronous, so invoke returns Unit before any response exists. Network
            // failures go to the callback and never reach the catch below.
            httpClient.newCall(request).enqueue(new HttpCallback(listener, 7, activity));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
