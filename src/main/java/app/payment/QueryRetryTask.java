package app.payment;

import k1.l_2;

/**
 * Deferred re-run of an order query, carrying the remaining retry count and order number into
 * queryOrder.
 */
public final class QueryRetryTask implements Runnable {
    public final String orderNo;
    public final int retriesLeft;
    public final l_2 callback;

    public QueryRetryTask(int i, String str, l_2 resultListener) {
        this.orderNo = str;
        this.retriesLeft = i;
        this.callback = resultListener;
    }

    @Override
    public final void run() {
        AlipayPayManager.queryOrder(this.retriesLeft, this.orderNo, this.callback);
    }
}
