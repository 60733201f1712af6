package app.payment;

import androidx.emoji2.text.j_2;
import androidx.emoji2.text.n_2;
import androidx.emoji2.text.o_2;

import callback.PayStatusListener;

import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Response;

/**
 * Two unrelated jobs share this Runnable; mode picks how the untyped fields are cast, so each mode
 * needs its own field types.
 */
public final class DispatchTask implements Runnable {
    public final Object callback;
    public final Object executor;
    public final int mode;
    public final Object payload;

    public DispatchTask(Object callback, Object payload, Object executor, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.payload = payload;
        this.executor = executor;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 0: callback is a listener, payload the HTTP response, executor field the error
            // text; reports an order failure with the status code.
            case 0:
                ((PayStatusListener) this.callback).onResult(Boolean.FALSE, "下单失败 HTTP " + ((Response) this.payload).code() + ": " + ((String) this.executor));
                return;
            default:
                // Loads the emoji font metadata on the given background executor
                final G0.a_2 emojiConfig = (G0.a_2) this.callback;
                final a0.b emojiCallback = (a0.b) this.payload;
                final ThreadPoolExecutor executor = (ThreadPoolExecutor) this.executor;
                try {
                    final o_2 config = M0.g_2.h(emojiConfig.a);
                    if (config != null) {
                        final n_2 loader = (n_2) config.a;
                        final Object d = loader.d;
                        // The executor is set under the loader's own lock object so it is visible
                        // to code reading it under the same lock.
                        synchronized (d) {
                            loader.f = executor;
                        }
                        config.a.a(new j_2(emojiCallback, executor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable t) {
                    emojiCallback.j(t);
                    executor.shutdown();
                }
                return;
        }
    }
}
