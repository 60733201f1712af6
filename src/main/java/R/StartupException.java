package R;

/**
 * Unchecked wrapper for any failure during component startup.
 */
public final class StartupException extends RuntimeException {
    public StartupException(String str) {
        super(str);
    }

    public StartupException(String message, Throwable th) {
        super(message, th);
    }

    public StartupException(Throwable th) {
        super(th);
    }
}
