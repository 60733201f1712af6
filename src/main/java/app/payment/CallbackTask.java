package app.payment;

import kotlin.jvm.functions.Function1;

/**
 * Runnable that delivers a boolean to the callback; only mode 1 yields TRUE, modes 0, 2 and any
 * unknown value yield FALSE.
 */
public final class CallbackTask implements Runnable {
    public final int mode;
    public final Function1 callback;

    public CallbackTask(Function1 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            default:
                this.callback.invoke(Boolean.FALSE);
                return;
            case 1:
                this.callback.invoke(Boolean.TRUE);
                return;
            case 2:
                this.callback.invoke(Boolean.FALSE);
                return;
        }
    }
}
