package query;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.AlipayPayManager;
import app.payment.CallbackTask;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import storage.KeyValueStore;

/**
 * The order query reply: a paid order is stored and reported TRUE; otherwise the query is retried while retries are
 * left, then FALSE is reported. Reports run on the main thread.
 */
public final class OrderQueryCallback implements Callback {
    public final int retriesLeft;
    public final String orderNo;
    public final Function1 listener;

    public OrderQueryCallback(int retriesLeft, String orderNo, Function1 listener) {
        this.retriesLeft = retriesLeft;
        this.orderNo = orderNo;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A network failure uses up a retry, just like an unpaid reply.
        notPaid();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read before the status check, so it is consumed and closed either way.
        String body = response.body().string();
        boolean paid = false;
        try {
            // A missing "paid" key gives false, and a non-2xx reply never counts as paid.
            paid = response.isSuccessful() && new JSONObject(body).optBoolean("paid");
        } catch (JSONException ignored) {
            // an unreadable reply counts as not paid
        }
        if (paid) {
            // Stored before the post, so the flag is already set when the listener runs.
            KeyValueStore.store.encode("is_paid", true);
            AlipayPayManager.mainHandler.post(new CallbackTask(listener, 1));
        } else {
            notPaid();
        }
    }

    private void notPaid() {
        // With retriesLeft 2 at most three replies are checked before FALSE; each retry carries
        // one less.
        if (retriesLeft > 0) {
            AlipayPayManager.scheduleQuery(retriesLeft - 1, orderNo, listener);
        } else {
            AlipayPayManager.mainHandler.post(new CallbackTask(listener, 2));
        }
    }
}
