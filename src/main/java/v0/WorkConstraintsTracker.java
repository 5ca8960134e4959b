package v0;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import r0.k_2;

import w0.e_2;
import w0.f_2;
import w0.g_2;
import w0.h_2;

import z0.p_2;

/**
 * A work spec counts as met only if no controller constrains it. All callbacks and updates run
 * under one lock.
 */
public class WorkConstraintsTracker implements w0.c_2.a_2 {
    private static final String TAG = k_2.f("WorkConstraintsTracker");
    private final c_2 listener;
    private final Object lock;
    private final w0.c_2<?>[] controllers;

    public WorkConstraintsTracker(Context context, b1.a_2 taskExecutor, c_2 listener) {
        // Controllers get the application context, never the caller's context.
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        this.controllers = new w0.c_2[]{
                new w0.a_2(appContext, taskExecutor),
                new w0.b_2(appContext, taskExecutor),
                new h_2(appContext, taskExecutor),
                new w0.d_2(appContext, taskExecutor),
                new g_2(appContext, taskExecutor),
                new f_2(appContext, taskExecutor),
                new e_2(appContext, taskExecutor)
        };
        this.lock = new Object();
    }

    @Override
    public void a(List<String> workSpecIds) {
        synchronized (this.lock) {
            // Only ids that pass every controller are forwarded, so the listener may receive an
            // empty list.
            List<String> constrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (isConstraintMet(workSpecId)) {
                    k_2.c().a(TAG, String.format("Constraints met for %s", workSpecId));
                    constrainedWorkSpecIds.add(workSpecId);
                }
            }
            if (this.listener != null) {
                // listener is never reassigned, so this only guards a null passed to the
                // constructor.
                this.listener.f(constrainedWorkSpecIds);
            }
        }
    }

    @Override
    public void b(List<String> workSpecIds) {
        synchronized (this.lock) {
            if (this.listener != null) {
                // These ids are forwarded unfiltered.
                this.listener.b(workSpecIds);
            }
        }
    }

    public boolean isConstraintMet(String workSpecId) {
        synchronized (this.lock) {
            w0.c_2<?>[] checked = this.controllers;
            for (w0.c_2<?> controller : checked) {
                // The first controller that constrains the id ends the check.
                if (controller.d(workSpecId)) {
                    k_2.c().a(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    public void replaceAll(Iterable<p_2> workSpecs) {
        synchronized (this.lock) {
            // Every controller gets g(null) before any gets the new specs, and g(this) only after
            // all have them. Keep the three passes separate and in this order.
            w0.c_2<?>[] detaching = this.controllers;
            for (w0.c_2<?> controller : detaching) {
                controller.g(null);
            }
            w0.c_2<?>[] replacing = this.controllers;
            for (w0.c_2<?> controller : replacing) {
                controller.e(workSpecs);
            }
            w0.c_2<?>[] attaching = this.controllers;
            for (w0.c_2<?> controller : attaching) {
                controller.g(this);
            }
        }
    }

    public void reset() {
        synchronized (this.lock) {
            w0.c_2<?>[] resetting = this.controllers;
            for (w0.c_2<?> controller : resetting) {
                // This shares the callbacks' lock, so it never interleaves with a or b.
                controller.f();
            }
        }
    }
}
