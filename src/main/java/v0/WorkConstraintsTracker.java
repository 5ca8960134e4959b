/*
 * Combines seven androidx.work constraint controllers into one verdict per work spec id and
 * forwards it to a WorkConstraintsCallback. replaceAll hands each controller the current WorkSpecs
 * and registers this tracker as their callback, after which controllers report through
 * onConstraintMet and onConstraintNotMet. An id counts as met only when no controller reports it
 * constrained, so met ids are rechecked against every controller before being passed on, while
 * not-met ids are forwarded unfiltered. One lock guards every entry point.
 */
package v0;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import androidx.work.Logger;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    /**
     * May be null, in which case both callbacks only filter and log.
     */
    private final WorkConstraintsCallback listener;
    private final Object lock;
    private final ConstraintController<?>[] controllers;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback listener) {
        // Every controller receives the application context and the same taskExecutor.
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        this.controllers = new ConstraintController[]{
                new BatteryChargingController(appContext, taskExecutor),
                new BatteryNotLowController(appContext, taskExecutor),
                new StorageNotLowController(appContext, taskExecutor),
                new NetworkConnectedController(appContext, taskExecutor),
                new NetworkUnmeteredController(appContext, taskExecutor),
                new NetworkNotRoamingController(appContext, taskExecutor),
                new NetworkMeteredController(appContext, taskExecutor)
        };
        this.lock = new Object();
    }

    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        synchronized (this.lock) {
            List<String> unconstrainedWorkSpecIds = new ArrayList<>();
            // One controller reporting an id met does not clear the others, so each id is
            // rechecked; for ids a and b where b is still constrained by one controller, only [a]
            // is forwarded.
            for (String workSpecId : workSpecIds) {
                if (isConstraintMet(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    unconstrainedWorkSpecIds.add(workSpecId);
                }
            }
            // Called even when no id survives the filter, with an empty list.
            if (this.listener != null) {
                this.listener.onAllConstraintsMet(unconstrainedWorkSpecIds);
            }
        }
    }

    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (this.lock) {
            if (this.listener != null) {
                this.listener.onAllConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * Returns true only if every controller answers false, stopping at the first that constrains
     * the id and logging its class. It is called from onConstraintMet with the lock already held;
     * Java monitors are reentrant, so that does not deadlock.
     */
    public boolean isConstraintMet(String workSpecId) {
        synchronized (this.lock) {
            for (ConstraintController<?> controller : this.controllers) {
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Because the lock is reentrant, it would not stop a controller calling back on this same
     * thread during replace; detaching every callback first keeps such calls from reaching the
     * listener while the controllers are half updated.
     */
    public void replaceAll(Iterable<WorkSpec> workSpecs) {
        synchronized (this.lock) {
            // Every controller gets setCallback(null) before any gets the new specs, and setCallback(this) only after
            // all have them. Keep the three passes separate and in this order.
            for (ConstraintController<?> controller : this.controllers) {
                controller.setCallback(null);
            }
            for (ConstraintController<?> controller : this.controllers) {
                controller.replace(workSpecs);
            }
            for (ConstraintController<?> controller : this.controllers) {
                controller.setCallback(this);
            }
        }
    }

    /**
     * Resets each controller in turn under the shared lock; the listener and the controllers'
     * callbacks are left untouched here.
     */
    public void reset() {
        synchronized (this.lock) {
            for (ConstraintController<?> controller : this.controllers) {
                // This shares the callbacks' lock, so it never interleaves with onConstraintMet or onConstraintNotMet.
                controller.reset();
            }
        }
    }
}
