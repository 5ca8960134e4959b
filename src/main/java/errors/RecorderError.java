package errors;

/**
 * A failure reported by the audio recorder; the cause, when there is one, tells its kind.
 */
public class RecorderError extends Exception {
    /**
     * The cause may be null; ErrorMapper checks it.
     */
    public RecorderError(String message, Throwable cause) {
        super(message, cause);
    }
}
