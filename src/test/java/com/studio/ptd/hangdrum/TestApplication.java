package com.studio.ptd.hangdrum;

import java.lang.reflect.Field;

import recording.RecordingManager;

/**
 * Test helper: the app of the manifest, but each test's app builds its own engine instead of
 * getting the process-wide one of an earlier test.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            // Clears the static engine by field name before the base onCreate builds one. Renaming
            // the field in RecordingManager breaks this.
            Field instance = RecordingManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
