package app.payment;

import callback.PayStatusListener;

/**
 * Runnable that reports a failed payment outcome with a message; every mode reports FALSE, and
 * unknown modes fall back to the network error text.
 */
public final class PayMessageTask implements Runnable {
    public final int mode;
    public final PayStatusListener callback;

    public PayMessageTask(PayStatusListener callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.callback.onResult(Boolean.FALSE, "支付结果确认中");
                return;
            case 1:
                this.callback.onResult(Boolean.FALSE, "用户取消支付");
                return;
            default:
                this.callback.onResult(Boolean.FALSE, "网络连接出错");
                return;
        }
    }
}
