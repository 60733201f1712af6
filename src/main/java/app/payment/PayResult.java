package app.payment;

import java.util.Map;

/**
 * Wraps a payment result map; missing or null entries become empty strings so the fields are never
 * null.
 */
public final class PayResult {

    public final Map<?, ?> raw;

    public final String resultData;

    public final String status;

    public final String memo;

    public PayResult(Map<?, ?> map) {

        this.raw = map;

        // A non-String value under this key throws ClassCastException here.
        String str = (String) map.get("resultStatus");

        this.status = str == null ? "" : str;

        String str2 = (String) map.get("result");

        this.resultData = str2 == null ? "" : str2;

        String str3 = (String) map.get("memo");

        this.memo = str3 == null ? "" : str3;
    }

    public boolean equals(Object obj) {

        if (this == obj) {

            return true;

        }

        if (!(obj instanceof PayResult)) {

            return false;

        }

        PayResult other = (PayResult) obj;

        // Equality and hash rest only on the raw map, so two results with the same map are equal
        // whatever the derived fields hold.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.raw, other.raw)) {

            return false;

        }

        return true;

    }

    public int hashCode() {

        return this.raw.hashCode();

    }

    public String toString() {

        return "PayResult(raw=" + this.raw + ")";

    }
}
