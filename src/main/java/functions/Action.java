package functions;

/**
 * An action a dialog button runs.
 */
public interface Action {
    /**
     * The value goes back to the caller; implementations here return Unit.INSTANCE.
     */
    Object invoke();
}
