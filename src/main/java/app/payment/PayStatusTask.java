package app.payment;

import app.ui.AboutCallbacks;

/**
 * Runnable that reports purchase status to the listener; mode 0 reports purchased, every other
 * mode reports that no payment was started.
 */
public final class PayStatusTask implements Runnable {
    public final int mode;
    public final AboutCallbacks listener;

    public PayStatusTask(AboutCallbacks listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.listener.onResult(Boolean.TRUE, "已购买");
                return;
            default:
                this.listener.onResult(Boolean.FALSE, "未发起过支付");
                return;
        }
    }
}
