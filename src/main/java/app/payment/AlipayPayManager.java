package app.payment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import query.OrderQueryCallback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends order queries to the backend and schedules retries; results go to the listener, on the
 * main thread when the order number is empty.
 */
public final class AlipayPayManager {
    public static final OkHttpClient httpClient = new OkHttpClient();
    public static final MediaType jsonMediaType;
    public static final Handler mainHandler;

    static {
        jsonMediaType = MediaType.get("application/json; charset=utf-8");
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * An empty order number skips the request and reports FALSE on the main thread.
     */
    public static void queryOrder(final int retriesLeft, final String orderNo, final Function1 resultListener) {
        if (orderNo.length() != 0) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("out_trade_no", orderNo);
            } catch (JSONException e) {
                // JSONException cannot escape a put with a String key and value here, so it is
                // rethrown unchecked instead of declared.
                throw sneakyThrow(e);
            }
            String string = jSONObject.toString();
            Request.Builder builder = new Request.Builder();
            builder.url("https://backend.example/tesplay/api/alipay/query");
            builder.method("POST", RequestBody.create(string, jsonMediaType));
            Request request = builder.build();
            Log.i("AlipayPayManager", "[query] 查询 out_trade_no=" + orderNo + " retriesLeft=" + retriesLeft + " -> " + request.url() + " body=" + string);
            httpClient.newCall(request).enqueue(new OrderQueryCallback(retriesLeft, orderNo, resultListener));
            return;
        }
        mainHandler.post(new CallbackTask(resultListener, 0));
    }

    /**
     * Re-queries after 5000 ms on the main looper; the caller passes the remaining retry count,
     * which is not changed here.
     */
    public static final void scheduleQuery(int retriesLeft, String orderNo, Function1 resultListener) {
        Log.i("AlipayPayManager", "[query] 调度 5000 ms 后重查 out_trade_no=" + orderNo + " 剩余重试=" + retriesLeft);
        mainHandler.postDelayed(new QueryRetryTask(retriesLeft, orderNo, resultListener), 5000L);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
