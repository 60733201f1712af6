package callbacks;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.AlipayPayManager;
import app.payment.DispatchTask;
import app.payment.PayMessageTask;
import app.payment.PayResult;
import callback.PayStatusListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import storage.KeyValueStore;

/**
 * kind 7: the create_order reply. Records the order, pays it through the pay client on this (non-UI) thread, then
 * routes the pay result; texts reach the listener on the main thread.
 */
public final class HttpCallback implements Callback {
    public final PayStatusListener listener;
    public final int kind;
    public final Activity activity;

    public HttpCallback(PayStatusListener listener, int kind, Activity activity) {
        this.listener = listener;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A network failure reports message 2, the same as an unrecognized pay status.
        AlipayPayManager.mainHandler.post(new PayMessageTask(listener, 2));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        Handler handler = AlipayPayManager.mainHandler;
        // string() reads the whole body and closes it, so it can be read only once.
        String body = response.body().string();
        JSONObject reply = null;
        try {
            // A body that is not a JSON object leaves reply null.
            reply = new JSONObject(body);
        } catch (JSONException ignored) {
            // reported below as a failed order
        }
        // HTTP errors and unreadable bodies both go to DispatchTask with the raw response and
        // text.
        if (!response.isSuccessful() || reply == null) {
            handler.post(new DispatchTask(listener, response, body, 0));
            return;
        }
        String orderNo = reply.optString("out_trade_no");
        // The order number is stored before paying, so it is kept even if the pay step never
        // returns.
        KeyValueStore.store.encode("last_pay_order_no", orderNo);
        KeyValueStore.store.encode("has_paid_action", true);
        // payV2 runs synchronously on this OkHttp thread and must not be moved to the UI thread.
        PayResult result = new PayResult(new PayTask(activity).payV2(reply.optString("order_string"), true));
        switch (result.status) {
            // Even a 9000 status is confirmed by a server order query before it counts as paid.
            case "9000":
                AlipayPayManager.queryOrder(3, orderNo, listener);
                return;
            // 8000 maps to message 0, 6001 to message 1, and every other status to message 2.
            case "8000":
                handler.post(new PayMessageTask(listener, 0));
                return;
            case "6001":
                handler.post(new PayMessageTask(listener, 1));
                return;
            default:
                handler.post(new PayMessageTask(listener, 2));
        }
    }
}
