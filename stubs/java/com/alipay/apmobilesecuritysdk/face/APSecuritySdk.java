// Stand-in for the Alipay security SDK's APSecuritySdk (sign-in/device-risk service): only the listener and result types used.
package com.alipay.apmobilesecuritysdk.face;

public class APSecuritySdk {
    /** Told the outcome of the SDK's start-up. */
    public interface InitResultListener {
        void onResult(TokenResult tokenResult);
    }

    /** The start-up result: the device token the SDK issued. */
    public static class TokenResult {
        public String apdidToken;
    }
}
