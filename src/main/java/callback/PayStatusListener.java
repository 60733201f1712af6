package callback;

import functions.ResultCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands payment outcomes to a ResultCallback (kind 1: the About screen's re-check, 3: a new payment); as a Function1 it
 * takes an order query's paid flag.
 */
public final class PayStatusListener implements Function1<Object, Unit> {
    public final int kind;
    public final ResultCallback target;

    public PayStatusListener(int kind, ResultCallback target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(Object paid) {
        // Any non-Boolean value throws ClassCastException; TRUE pairs with the success text, FALSE
        // with the not-found text.
        onResult((Boolean) paid, (Boolean) paid ? "支付成功" : "未查询到支付结果");
        return Unit.INSTANCE;
    }

    public final void onResult(Boolean paid, String message) {
        // Only forwards; the calling thread is kept.
        target.onResult(paid, message);
    }
}
