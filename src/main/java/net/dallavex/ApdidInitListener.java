/*
 * Hands the security SDK's init result to a waiting thread: the apdid token goes into tokens[0],
 * then the latch opens.
 */
package net.dallavex;

import android.os.ConditionVariable;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public final class ApdidInitListener implements APSecuritySdk.InitResultListener {
    public final ConditionVariable latch;
    public final String[] tokens;

    public ApdidInitListener(String[] tokens, ConditionVariable latch) {
        this.tokens = tokens;
        this.latch = latch;
    }

    @Override
    public final void onResult(APSecuritySdk.TokenResult tokenResult) {
        if (tokenResult != null) {
            String apdidToken = tokenResult.apdidToken;
            this.tokens[0] = apdidToken;
        }
        // Opens even on a null result, so the waiter always wakes, with tokens[0] unchanged in
        // that case.
        this.latch.open();
    }
}
