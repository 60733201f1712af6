package functions;

/**
 * Receives the outcome of a payment: whether it is paid, and the text to show.
 */
public interface ResultCallback {
    /**
     * paid is boxed and implementations unbox it, so it must not be null.
     */
    void onResult(Boolean paid, String message);
}
