package recorder;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import app.settings.ThemeSettings;

import data.RecordItem;
import data.RecordStore;

import errors.RecorderError;

import h5.FileHelper;

import java.io.File;

import prefs.Preferences;

import recording.RecordingListener;
import recording.RecordingManager;

/**
 * The screen's side of recording: makes the file and record of each new recording, asks the
 * screen to run the recording service, and passes the engine's events on while connected.
 */
public class RecorderManager {
    /**
     * engine runs each recording; microphone is the source restored by init after a capture.
     */
    private final RecordingManager engine;
    private final AudioRecorder microphone;
    private final RecordStore store;
    private final FileHelper fileHelper;
    private final ThemeSettings storage;
    private Preferences prefs;
    private RecorderListener listener;
    private MediaProjectionManager projectionManager;
    /**
     * The consent is kept from startCapture until startProjection uses it.
     */
    private int consentResult;
    private Intent consent;

    /**
     * Added on connect and removed on disconnect; events arriving with no listener set are
     * dropped.
     */
    private final RecordingListener engineListener = new RecordingListener() {
        @Override
        public void onRecordingResumed() {
            if (listener != null) listener.onRecordingResumed();
        }

        // Engine errors are not passed on to the screen.
        @Override
        public void onError(RecorderError error) {
        }

        @Override
        public void onFileRecorded(File file, RecordItem record) {
            if (listener != null) {
                listener.onRecordingStopped();
                // Valid only when there is a length and data past the 44-byte WAV header.
                listener.onRecordingSaved(record.getLength(), file, record.getLength() > 0 && file.length() > 44);
            }
        }

        @Override
        public void onRecordingStarted(File file) {
            if (listener != null) listener.onRecordingStarted();
        }

        @Override
        public void onSampleAdded(long elapsedMillis, int sample) {
            if (listener != null) listener.onRecordingProgress(elapsedMillis, sample);
        }

        @Override
        public void onRecordingPaused() {
            if (listener != null) listener.onRecordingPaused();
        }
    };

    public RecorderManager(RecordingManager engine, AudioRecorder microphone, RecordStore store,
                           FileHelper fileHelper, ThemeSettings storage) {
        this.engine = engine;
        this.microphone = microphone;
        this.store = store;
        this.fileHelper = fileHelper;
        this.storage = storage;
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the media projection service for recordings of the app's own sound.
     */
    public void setupAudioCapture(Context context) {
        projectionManager = context.getSystemService(MediaProjectionManager.class);
    }

    /**
     * Puts the microphone back as the engine's source when nothing is recording.
     */
    public void init() {
        // A running recording keeps its source, so a capture isn't switched to the microphone
        // midway.
        if (!engine.isRunning()) engine.setSource(microphone);
    }

    public void setRecordingPrefs(Preferences prefs) {
        this.prefs = prefs;
    }

    public void connect(Context context) {
        // The engine listener is added before the screen is told it is connected.
        engine.addListener(engineListener);
        if (listener != null) listener.onServiceConnected();
    }

    public void disconnect() {
        engine.removeListener(engineListener);
        if (listener != null) listener.onServiceDisconnected();
    }

    /**
     * Tells the listener where the engine is now.
     */
    public void refreshState() {
        if (listener == null) return;
        if (!engine.isRunning()) {
            listener.onRecordingStopped();
        } else if (engine.isPaused()) {
            listener.onRecordingPaused();
        } else {
            listener.onRecordingStarted();
        }
    }

    /**
     * Writing into the public folder takes the storage permission only before scoped storage.
     */
    public boolean needsWritePermission() {
        // From API 29 scoped storage applies, so only older versions need the permission.
        return storage.isExternalStorage() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * A new file in the chosen folder and its record, made the active one; then the listener starts
     * the recording service.
     */
    public void startRecording(Context context) {
        File folder = storage.isExternalStorage() ? fileHelper.getRootDirectory() : fileHelper.getContextDirectory(context);
        long now = System.currentTimeMillis();
        // The name uses the current milliseconds, so two starts in the same millisecond share a
        // file name.
        String name = "HangDrum_" + now;
        // The -1 id is not stored; the table assigns the id. Removal time is Long.MAX_VALUE and
        // the amplitudes are empty.
        RecordItem record = store.insertTrack(new RecordItem(-1, name, 0, now, now, Long.MAX_VALUE,
                new File(folder, name + ".wav").getAbsolutePath(), "audio/wav", 0, prefs.getSampleRate(), 0, 0,
                false, false, new int[0]));
        // setRecordingPrefs must have been called before this.
        prefs.setActiveRecordId(record.getId());
        if (listener != null) listener.onStartRecordingService();
    }

    /**
     * Records the app's own playback (API 29+) with the user's consent, into a new record; the
     * consent is kept for the recording service.
     */
    public void startCapture(int resultCode, Intent consent, Context context) {
        // Until startProjection runs, isCapturing is true.
        this.consentResult = resultCode;
        this.consent = consent;
        startRecording(context);
    }

    /**
     * Whether the recording that the service starts captures the app's own playback.
     */
    public boolean isCapturing() {
        return consent != null;
    }

    /**
     * Makes the projection and its capture source from the kept consent; a projection may be had
     * only while the service runs in the foreground with the media projection type.
     */
    public void startProjection() {
        // setupAudioCapture must have run first. The consent is cleared after use, so later
        // recordings fall back to no capture.
        MediaProjection projection = projectionManager.getMediaProjection(consentResult, consent);
        consent = null;
        // Only playback tagged as media, game or unknown usage is captured.
        engine.setSource(new AudioRecorder(new AudioPlaybackCaptureConfiguration.Builder(projection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build()));
    }

    /**
     * Has the listener stop the recording service; exiting also tells it that the screen is
     * leaving.
     */
    public void stopRecording(boolean exiting) {
        // Without a listener nothing is asked to stop the service.
        if (listener == null) return;
        listener.onStopRecordingService();
        if (exiting) listener.onExitStateChanged(true);
    }
}
