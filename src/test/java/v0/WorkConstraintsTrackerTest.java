/*
 * Checks that a WorkConstraintsTracker follows a spec needing charging: a sticky battery broadcast
 * sets the starting state, then charging and discharging broadcasts flip the result, each
 * delivered only when the main looper is idled.
 */
package v0;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkConstraintsTrackerTest {

    @Test
    public void tellsWhichSpecsHaveTheirChargingConstraintMet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        WorkConstraintsTracker tracker = new WorkConstraintsTracker(context,
                new WorkManagerTaskExecutor(Runnable::run), new WorkConstraintsCallback() {
            public void onAllConstraintsMet(List<String> ids) { events.add("met " + ids); }
            public void onAllConstraintsNotMet(List<String> ids) { events.add("not met " + ids); }
        });
        WorkSpec charge = new WorkSpec("charge", "Worker");
        charge.constraints = new Constraints.Builder().setRequiresCharging(true).build();
        // A sticky broadcast is kept and handed to receivers registered later, so the tracker can
        // still see the discharging state.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        tracker.replaceAll(List.of(charge));
        // idle() delivers the broadcasts queued on the main looper before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tracker.isConstraintMet("charge"));

        context.sendBroadcast(new Intent(BatteryManager.ACTION_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.isConstraintMet("charge"));
        // Only the latest event is checked, since earlier reports may also be in the list.
        assertEquals("met [charge]", events.get(events.size() - 1));

        context.sendBroadcast(new Intent(BatteryManager.ACTION_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not met [charge]", events.get(events.size() - 1));
        assertFalse(tracker.isConstraintMet("charge"));
        tracker.reset();
    }
}
