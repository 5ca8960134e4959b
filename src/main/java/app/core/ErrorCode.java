package app.core;

/**
 * Codes of the errors a view is told of.
 */
public final class ErrorCode {
    /**
     * RecordsActivity shows any other code as a general recording failure.
     */
    public static final int PERMISSION_DENIED = 1;
    public static final int OUT_OF_MEMORY = 2;
    public static final int RECORDING_FAILED = 3;
}
