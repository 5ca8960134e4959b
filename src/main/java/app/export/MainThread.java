package app.export;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public final class MainThread {
    /**
     * The handler is bound to the main looper once, at class load. post queues the task and
     * returns at once.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnUi(Runnable runnable) {
        handler.post(runnable);
    }
}
