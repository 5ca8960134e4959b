/*
 * Builds a Thread that runs a Kotlin block, applying daemon flag, priority, name and context class
 * loader only when given, and optionally starting it.
 */
package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadUtilsKt {
    /**
     * A priority of zero or less and a null name or class loader keep the thread's own defaults;
     * the thread is returned whether or not it was started.
     */
    public static final Thread newThread(boolean start, boolean daemon, ClassLoader classLoader, String name, int priority, Function0<Unit> block) {
        // A null block fails here, at creation, rather than later when the thread runs.
        Intrinsics.checkNotNullParameter(block, "block");
        Thread thread = new Thread() {
            @Override
            public void run() {
                block.invoke();
            }
        };
        if (daemon) {
            thread.setDaemon(true);
        }
        if (priority > 0) {
            thread.setPriority(priority);
        }
        if (name != null) {
            thread.setName(name);
        }
        if (classLoader != null) {
            thread.setContextClassLoader(classLoader);
        }
        if (start) {
            thread.start();
        }
        return thread;
    }

    // Bits of defaultMask select which arguments fall back to their defaults
    public static Thread newThread$default(boolean start, boolean daemon, ClassLoader classLoader, String name, int priority, Function0 block, int defaultMask, Object marker) {
        // Defaults are start true, daemon false, no class loader, no name and priority -1; for
        // example mask 6 forces daemon false and a null class loader while keeping the passed
        // start, name and priority.
        return newThread((defaultMask & 1) != 0 ? true : start, (defaultMask & 2) != 0 ? false : daemon,
                (defaultMask & 4) != 0 ? null : classLoader, (defaultMask & 8) != 0 ? null : name,
                (defaultMask & 16) != 0 ? -1 : priority, block);
    }
}
