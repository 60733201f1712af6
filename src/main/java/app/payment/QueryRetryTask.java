package app.payment;

import kotlin.jvm.functions.Function1;

/**
 * Deferred re-run of an order query, carrying the remaining retry count and order number into
 * queryOrder.
 */
public final class QueryRetryTask implements Runnable {
    public final String orderNo;
    public final int retriesLeft;
    public final Function1 callback;

    public QueryRetryTask(int retriesLeft, String orderNo, Function1 resultListener) {
        this.orderNo = orderNo;
        this.retriesLeft = retriesLeft;
        this.callback = resultListener;
    }

    @Override
    public final void run() {
        AlipayPayManager.queryOrder(this.retriesLeft, this.orderNo, this.callback);
    }
}
