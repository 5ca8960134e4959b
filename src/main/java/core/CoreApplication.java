package core;

import android.app.Application;

import app.core.LooperThread;

import data.RecordStore;

import prefs.Preferences;

import recorder.AudioRecorder;

import recording.RecordingManager;

/**
 * Builds the app's parts once and hands them on.
 */
public class CoreApplication extends Application {
    private static CoreApplication app;

    private RecordStore recordStore;
    private Preferences recordingPrefs;
    private RecordingManager recordingManager;

    public static CoreApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        recordStore = new RecordStore(this);
        recordingPrefs = new Preferences(this);
        recordingManager = RecordingManager.getInstance(new AudioRecorder(), recordStore,
                new LooperThread("RecordingProcessor"), recordingPrefs);
    }

    public RecordStore getRecordStore() {
        return recordStore;
    }

    public Preferences getRecordingPrefs() {
        return recordingPrefs;
    }

    public RecordingManager getRecordingManager() {
        return recordingManager;
    }
}
