package app.update;

/**
 * Value result of a version check; equality compares all five fields.
 */
public final class VerifyResult {

    public final long timestamp;
    public final boolean ok;
    public final String updateUrl;
    public final String message;
    public final String paidMessage;

    public VerifyResult(boolean ok, String updateUrl, String message, String paidMessage, long timestamp) {
        
        this.ok = ok;
        this.updateUrl = updateUrl;
        this.message = message;
        this.paidMessage = paidMessage;
        this.timestamp = timestamp;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof VerifyResult)) {
            return false;
        }

        VerifyResult verifyResult = (VerifyResult) o;
        boolean z = verifyResult.ok;

        if (this.ok != z) {
            return false;
        }

        // Null-tolerant comparison of the string fields.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.updateUrl, verifyResult.updateUrl)) {
            return false;
        }

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.message, verifyResult.message)) {
            return false;
        }

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.paidMessage, verifyResult.paidMessage)) {
            return false;
        }

        return this.timestamp == verifyResult.timestamp;
    }

    public int hashCode() {
        // hashCode calls hashCode on each string field, so a null updateUrl, message or
        // paidMessage throws here even though equals accepts nulls.
        int iHashCode = this.message.hashCode();
        int iHashCode2 = this.updateUrl.hashCode();
        int iHashCode3 = Boolean.hashCode(this.ok) * 31;

        // Standard 31-multiplier combination in field order ok, updateUrl, message, paidMessage,
        // timestamp.
        return (this.paidMessage.hashCode() + (iHashCode + (iHashCode2 + iHashCode3) * 31) * 31) * 31
                + Long.hashCode(this.timestamp);
    }

    public String toString() {
        return "VerifyResult(ok=" + this.ok + ", updateUrl=" + this.updateUrl + ", message=" + this.message
                + ", paidMessage=" + this.paidMessage + ", timestamp=" + this.timestamp + ")";
    }
}
