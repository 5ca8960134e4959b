package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the main looper and lets worker threads go on until the condition holds.
 */
public final class Await {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 s; the assert below fails the test on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
