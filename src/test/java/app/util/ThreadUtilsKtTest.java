/*
 * Calls the Kotlin newThread function from Java, both directly and through its generated $default
 * overload. The checks cover the daemon flag, name, priority, context class loader, whether the
 * thread starts, and the null-block check.
 */
package app.util;

import static org.junit.Assert.*;

import kotlin.Unit;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadUtilsKtTest {

    @Test
    public void newThreadAppliesEachOptionThatIsSet() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        ClassLoader loader = new ClassLoader() {};
        // By the assertions, the argument order is start, daemon, class loader, name, priority,
        // block. Because start is false, the thread stays NEW until the test starts it.
        Thread thread = ThreadUtilsKt.newThread(false, true, loader, "named", Thread.MAX_PRIORITY, () -> {
            ran.countDown();
            return Unit.INSTANCE;
        });
        // The state is read before start, so a thread started too early would fail here.
        assertEquals(Thread.State.NEW, thread.getState());
        assertTrue(thread.isDaemon());
        assertEquals("named", thread.getName());
        assertEquals(Thread.MAX_PRIORITY, thread.getPriority());
        assertSame(loader, thread.getContextClassLoader());
        thread.start();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void newThreadDefaultReplacesMaskedArguments() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        // 1 | 2 | 8 | 16: started, not daemon, no name, default priority; the loader is kept
        Thread thread = ThreadUtilsKt.newThread$default(false, true, null, "dropped", 1, () -> {
            ran.countDown();
            return Unit.INSTANCE;
        }, 27, null);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertFalse(thread.isDaemon());
        assertNotEquals("dropped", thread.getName());
        // With the priority argument masked, the thread takes the creating thread's priority
        // instead of the 1 passed in.
        assertEquals(Thread.currentThread().getPriority(), thread.getPriority());
    }

    @Test(expected = NullPointerException.class)
    public void newThreadRejectsANullBlock() {
        // Kotlin's non-null parameter check on the block throws before any thread is made.
        ThreadUtilsKt.newThread(true, false, null, null, -1, null);
    }
}
