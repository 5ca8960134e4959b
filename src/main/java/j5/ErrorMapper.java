/*
 * Maps a RecorderError to an ErrorCode from the type of its cause: SecurityException,
 * OutOfMemoryError, or anything else.
 */
package j5;

import app.core.ErrorCode;

import errors.RecorderError;

public final class ErrorMapper {

    /**
     * The code of a recorder error's cause.
     */
    public static int toErrorCode(RecorderError error) {
        Throwable cause = error.getCause();
        if (cause instanceof SecurityException) return ErrorCode.PERMISSION_DENIED;
        if (cause instanceof OutOfMemoryError) return ErrorCode.OUT_OF_MEMORY;
        // Any other cause, or no cause at all, counts as a general recording failure.
        return ErrorCode.RECORDING_FAILED;
    }
}
