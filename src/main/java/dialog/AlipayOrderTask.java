package dialog;

import app.tasks.HttpRequestBuilder;

import app.payment.AlipayPayManager;

import android.app.Activity;
import android.util.Log;

import bodies.RequestBodies;

import callbacks.HttpCallback;

import calls.ApiCall;

import functions.Action;
import functions.ResultCallback;

import listeners.PayStatusListener;

import network.HttpClient;

import org.json.JSONObject;

import prefs.Preferences;

import requests.HttpRequest;

import results.EmptyResult;

/**
 * Runs when the user confirms payment. It posts the order asynchronously and returns at once, so
 * the result reaches callback through the listener, not the return value.
 */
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
            HttpClient client = AlipayPayManager.httpClient;
            // The PayStatusListener is built before the request so the same callback receives both
            // the order reply and any failure.
            PayStatusListener listener = new PayStatusListener(3, this.callback);
            Activity activity = this.activity;
            checks.Diagnostics.checkNotNullParameter(activity, "activity");
            String totalAmount = this.totalAmount;
            String subject = this.subject;
            JSONObject order = new JSONObject();
            order.put("total_amount", totalAmount);
            order.put("subject", subject);
            // The stored login email is sent as-is, so a missing login sends whatever value
            // Preferences returns.
            order.put("email", Preferences.get("login_email"));
            String json = order.toString();
            checks.Diagnostics.checkNotNullExpressionValue(json, "toString(...)");
            HttpRequestBuilder builder = new HttpRequestBuilder(2);
            builder.url("https://shop.example/api/alipay/create_order");
            builder.method("POST", RequestBodies.create(json, AlipayPayManager.jsonMediaType));
            HttpRequest request = builder.build();
            Log.i("AlipayPayManager", "[create_order] \u8bf7\u6c42 -> " + request.url + " body=" + json);
            HttpClient httpClient = AlipayPayManager.httpClient;
            // enqueue runs off the calling thread; the activity is passed so HttpCallback can use
            // it when the reply arrives.
            new ApiCall(httpClient, request).enqueue(new HttpCallback(listener, 7, activity));
            return EmptyResult.INSTANCE;
        } catch (Throwable thrown) {
            // Errors while building the request are rethrown unwrapped to the click handler and
            // are not reported through callback.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
