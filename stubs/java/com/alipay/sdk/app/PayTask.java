// Stand-in for the Alipay SDK's pay client com.alipay.sdk.app.PayTask (not served). Billing: it takes no money;
// payV2 answers "6001" (the user left without paying) unless a test's own setResultStatus call set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Test-only: the status later payV2 calls answer, e.g. "9000" for paid. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /** Pays the order string; the map holds resultStatus, result (the paid order string, else "") and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // showLoading is ignored; the Alipay SDK shows a loading view when it is true.
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "user left without paying" : "not paid: " + status);
        return result;
    }
}
