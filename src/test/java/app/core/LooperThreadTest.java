/*
 * Runs a LooperThread under Robolectric and checks four things: a posted task runs on the named
 * thread, a delayed task follows it, cancelAll drops a task still waiting, and a message sent to
 * the thread's handler reaches onMessage.
 */
package app.core;

import static org.junit.Assert.*;

import android.os.Message;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LooperThreadTest {

    @Test
    public void runsPostedWorkOnItsThreadDropsCancelledAndDeliversMessages() throws Exception {
        // The worker thread appends while the test thread reads, hence a copy-on-write list.
        List<String> seen = new CopyOnWriteArrayList<>();
        CountDownLatch message = new CountDownLatch(1);
        LooperThread thread = new LooperThread("worker") {
            @Override
            public void onMessage(Message msg) {
                seen.add("message " + msg.what);
                message.countDown();
            }
        };
        CountDownLatch done = new CountDownLatch(2);
        // The first entry is the running thread's name, which proves the task ran on "worker".
        thread.post(() -> { seen.add(Thread.currentThread().getName()); done.countDown(); });
        thread.postDelayed(() -> { seen.add("delayed"); done.countDown(); }, 50);
        SystemClock.sleep(50);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("worker", "delayed"), seen);

        // This task waits 200 ms. cancelAll runs before it fires, and the 300 ms sleep outlasts
        // the delay, so a task that was not cancelled would add "cancelled".
        thread.postDelayed(() -> seen.add("cancelled"), 200);
        thread.cancelAll();
        SystemClock.sleep(300);
        // The handler is read from the private field because a message needs a target handler.
        Message.obtain(threadHandler(thread), 7).sendToTarget();
        assertTrue(message.await(5, TimeUnit.SECONDS));
        // The extra pause lets any stray late entry land before the final list is compared.
        Thread.sleep(100);
        assertEquals(List.of("worker", "delayed", "message 7"), seen);
        thread.quit();
    }

    private static android.os.Handler threadHandler(LooperThread thread) throws Exception {
        java.lang.reflect.Field field = LooperThread.class.getDeclaredField("handler");
        field.setAccessible(true);
        return (android.os.Handler) field.get(thread);
    }
}
