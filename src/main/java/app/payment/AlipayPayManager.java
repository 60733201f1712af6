package app.payment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import k1.l_2;

import org.json.JSONException;
import org.json.JSONObject;

import query.OrderQueryCallback;
import v1.o_2;
import v1.p_2;

/**
 * Sends order queries to the backend and schedules retries; results go to the listener, on the
 * main thread when the order number is empty.
 */
public final class AlipayPayManager {
    public static final p_2 httpClient = new p_2();
    public static final o_2 jsonMediaType;
    public static final Handler mainHandler;

    static {
        jsonMediaType = F0.a_2.w("application/json; charset=utf-8");
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * An empty order number skips the request and reports FALSE on the main thread.
     */
    public static void queryOrder(final int i, final String str, final l_2 resultListener) {
        if (str.length() != 0) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("out_trade_no", str);
            } catch (JSONException e) {
                // JSONException cannot escape a put with a String key and value here, so it is
                // rethrown unchecked instead of declared.
                throw sneakyThrow(e);
            }
            String string = jSONObject.toString();
            A.f builder = new A.f(2);
            builder.e("https://backend.example/tesplay/api/alipay/query");
            builder.d("POST", k0.b.k(string, jsonMediaType));
            t0.d_2 request = builder.b();
            Log.i("AlipayPayManager", "[query] 查询 out_trade_no=" + str + " retriesLeft=" + i + " -> " + request.b + " body=" + string);
            new z1.i_2(httpClient, request).e(new OrderQueryCallback(i, str, resultListener));
            return;
        }
        mainHandler.post(new CallbackTask(resultListener, 0));
    }

    /**
     * Re-queries after 5000 ms on the main looper; the caller passes the remaining retry count,
     * which is not changed here.
     */
    public static final void queryOrder$scheduleQuery(int i, String str, l_2 resultListener) {
        Log.i("AlipayPayManager", "[query] 调度 5000 ms 后重查 out_trade_no=" + str + " 剩余重试=" + i);
        mainHandler.postDelayed(new QueryRetryTask(i, str, resultListener), 5000L);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
