/*
 * Creates the application's shared objects when the process starts and serves them through getters
 * from a static instance. The store, preferences and settings are built first, because the two
 * managers are built from them. One microphone recorder and one file helper are shared by the
 * recording manager and the recorder manager. The three named LooperThreads are created with the
 * application object, before onCreate runs.
 */
package core;

import android.app.Application;

import app.core.LooperThread;
import app.settings.ThemeSettings;

import data.RecordStore;

import h5.FileHelper;

import prefs.Preferences;

import recorder.RecorderManager;

import recorder.AudioRecorder;

import recording.RecordingManager;

import settings.AppSettings;

/**
 * Builds the app's parts once and hands them on.
 */
public class CoreApplication extends Application {
    /**
     * Null until onCreate runs, so getApp must not be called before the application has been
     * created.
     */
    private static CoreApplication app;

    private RecordStore recordStore;
    private Preferences recordingPrefs;
    private RecordingManager recordingManager;
    private AppSettings settings;
    private RecorderManager recorderManager;
    private final FileHelper fileHelper = new FileHelper();
    private final LooperThread ioExecutor = new LooperThread("IoExecutor");
    private final LooperThread backgroundExecutor = new LooperThread("BackgroundExecutor");
    private final LooperThread uiExecutor = new LooperThread("UiExecutor");

    public static CoreApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set before the parts are built, so getApp returns this instance
        // from here on.
        app = this;
        recordStore = new RecordStore(this);
        recordingPrefs = new Preferences(this);
        settings = new AppSettings(this);
        // The same microphone object goes to both managers, so they work on one recorder.
        AudioRecorder microphone = new AudioRecorder();
        // The background executor is the one the presenter later gets from getBackgroundExecutor.
        recordingManager = RecordingManager.getInstance(microphone, recordStore, backgroundExecutor, recordingPrefs);
        // The recorder manager gets its own ThemeSettings, which reads the same preferences file
        // as the one SettingsActivity writes.
        recorderManager = new RecorderManager(recordingManager, microphone, recordStore, fileHelper, new ThemeSettings(this));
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

    public RecorderManager getRecorderManager() {
        return recorderManager;
    }

    public AppSettings getSettings() {
        return settings;
    }

    public FileHelper getFileHelper() {
        return fileHelper;
    }

    public LooperThread getIoExecutor() {
        return ioExecutor;
    }

    public LooperThread getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public LooperThread getUiExecutor() {
        return uiExecutor;
    }
}
