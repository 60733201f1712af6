package app.payment;

import k1.l_2;

/**
 * Runnable that delivers a boolean to the callback; only mode 1 yields TRUE, modes 0, 2 and any
 * unknown value yield FALSE.
 */
public final class CallbackTask implements Runnable {
    public final int mode;
    public final l_2 callback;

    public CallbackTask(l_2 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            default:
                this.callback.c(Boolean.FALSE);
                return;
            case 1:
                this.callback.c(Boolean.TRUE);
                return;
            case 2:
                this.callback.c(Boolean.FALSE);
                return;
        }
    }
}
