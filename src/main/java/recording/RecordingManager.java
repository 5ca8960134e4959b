package recording;

import app.core.Defaults;
import app.core.IntList;
import app.core.LooperThread;
import app.export.MainThread;

import data.RecordItem;
import data.RecordStore;

import errors.RecorderError;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger;

import media.AudioInfoReader;

import prefs.Preferences;

import recorder.AudioRecorder;
import recorder.RecorderCallback;

import v4.AudioInfo;

/**
 * Manages audio recording operations and handles recording events.
 * This class controls the starting, stopping, pausing, resuming, and resetting of audio recordings.
 * It provides methods to handle ongoing recording sessions, process recorded files,
 * and notify registered listeners about recording events.
 */
public class RecordingManager implements RecordingControl {

    /**
     * a singleton instance of RecordingManager
     */
    private static volatile RecordingManager instance;

    /**
     * timer used to measure recording elapsed times
     */
    private Timer timer;

    /**
     * accumulated recording time and the time of the last timer tick
     */
    private long elapsedMillis = 0;
    private long lastStartMillis = 0;

    /**
     * Audio source used in the recording.
     */
    private AudioRecorder source;
    /**
     * Store holding the records of the recordings.
     */
    private final RecordStore recordStore;

    /**
     * Executor for background work.
     */
    private final LooperThread executor;

    /**
     * Provides the id of the active record.
     */
    private final Preferences preferences;

    /**
     * List of listeners for receiving recording event callbacks.
     */
    private final List<RecordingListener> listeners;

    /**
     * Buffer to store all recorded audio samples.
     */
    private final IntList buffer;

    /**
     * Buffer to hold pending audio samples before they're committed to the main buffer.
     */
    private final IntList pending;

    /**
     * Recorder events arrive here; sample values go to pending and are moved into buffer only by
     * the timer tick.
     */
    private final RecorderCallback callback = new RecorderCallback() {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRecordingStopped(File file) {
            callStopTimer(RecordingManager.this);
            // The timer is stopped first so the last pending sample reaches buffer before the file
            // is processed off the calling thread.
            executor.post(() -> processFile(file));
        }

        /**
         * Adds the reported sample to the pending samples.
         */
        @Override
        public void onProgress(long timeStamp, int sample) {
            // The recorder's thread adds while the timer's thread moves and clears.
            synchronized (pending) {
                pending.add(sample);
            }
        }

        /**
         * Updates the active record with the data of the recorded file and passes it to the listeners.
         */
        private void processFile(File file) {
            /*
             * Read the audio information of the file
             */
            AudioInfo mediaMetadata = AudioInfoReader.readInfo(file);

            /*
             * Check if the metadata has a duration, if not, use the elapsed time.
             */
            long duration = mediaMetadata.getDuration() <= 0 ? elapsedMillis : mediaMetadata.getDuration();
            // Reset after reading so the fallback duration uses the time of this recording only.
            elapsedMillis = 0;

            /*
             * reduce the buffered samples for the record
             */
            int[] samplesDown = downsample(buffer, (int) (duration / 1e6f));

            /*
             * get the active record
             */
            final RecordItem activeRecord = recordStore.getRecord(
                    (int) preferences.getActiveRecordId()
            );

            // Without an active record nothing is stored or notified; buffer is still cleared for
            // the next recording.
            if (activeRecord == null) {
                buffer.clear();
                return;
            }

            /*
             * create the updated record
             */
            RecordItem updatedRecord = new RecordItem(
                /* from the stored record */
                activeRecord.getId(),
                activeRecord.getName(),

                /* measured duration */
                duration,
                /* from the stored record */
                activeRecord.getCreatedAt(),
                activeRecord.getAddedAt(),
                activeRecord.getRemovedAt(),
                activeRecord.getPath(),

                /* audio information of the file */
                mediaMetadata.getFormat(),
                mediaMetadata.getSize(),
                mediaMetadata.getSampleRate(),
                mediaMetadata.getChannelCount(),

                mediaMetadata.getBitrate(),
                /* from the stored record */
                activeRecord.isBookmarked(),
                activeRecord.isWaveformProcessed(),
                /* samples */
                samplesDown
            );

            /*
             * If the record was updated, pass the stored record on.
             */
            if (recordStore.updateRecord(updatedRecord)) {
                /*
                 * clear the buffer
                 */
                buffer.clear();

                // The record is read back after updating so listeners get what the store now
                // holds.
                final RecordItem updated = recordStore.getRecord(updatedRecord.getId());

                /*
                 * notify the listeners on the main thread
                 */
                MainThread.runOnUi(() ->
                    storeFile(file, updated)
                );
            }
            /*
             * Otherwise try the update once more.
             */
            else if (recordStore.updateRecord(updatedRecord)) {
                /*
                 * clear the buffer
                 */
                buffer.clear();

                final RecordItem updated = recordStore.getRecord(updatedRecord.getId());

                MainThread.runOnUi(() ->
                    storeFileNow(file, updated)
                );
            }
            /*
             * Otherwise pass the unchanged record on.
             */
            else {
                // When both updates fail, listeners still get the file with the record as it was
                // before the update.
                buffer.clear();
                MainThread.runOnUi(() ->
                    storeFileLater(file, activeRecord)
                );
            }
        }

        private void storeFileLater(File file, RecordItem record) {
            callNotifyFileRecorded(RecordingManager.this, file, record);
        }

        private void storeFileNow(File file, RecordItem record) {
            callNotifyFileRecorded(RecordingManager.this, file, record);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onError(RecorderError error) {
            Logger.error(error);
            callNotifyError(RecordingManager.this, error);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRecordingStarted(File file) {
            /*
             * reset elapsed time counter and restart timer
             */
            elapsedMillis = 0;
            // Each start creates a new Timer; the previous one has to be cancelled beforehand or
            // two tasks will add to the elapsed time.
            callStartTimer(RecordingManager.this);

            /*
             * notify the listeners of the file
             */
            callNotifyRecordingStarted(RecordingManager.this, file);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRecordingPaused() {
            callNotifyPaused(RecordingManager.this);
            callCancelTimer(RecordingManager.this);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRecordingResumed() {
            callStartTimer(RecordingManager.this);
            callNotifyResumed(RecordingManager.this);
        }

        private void storeFile(File file, RecordItem record) {
            callNotifyFileRecorded(RecordingManager.this, file, record);
        }
    };


    /**
     * Private constructor to create a RecordingManager instance.
     *
     * @param source   The audio source used in the recording.
     * @param recordStore Store holding the records.
     * @param executor Executor for background work.
     * @param preferences Provider of the active record id.
     */
    private RecordingManager(final AudioRecorder source, final RecordStore recordStore, final LooperThread executor, final Preferences preferences) {
        /*
         * Set the recording source and observe it.
         */
        this.source = source;
        this.recordStore = recordStore;
        this.executor = executor;
        this.preferences = preferences;

        /*
         * Initialize the list of listeners, buffer, and pending list.
         */
        this.listeners = new CopyOnWriteArrayList<>();
        this.buffer = new IntList();
        this.pending = new IntList();

        // The callback is registered in the constructor so events from the first recording are
        // received.
        this.source.setRecorderCallback(callback);
    }

    /**
     * Starts the periodic timer to track recording duration and handle audio frames.
     */
    private void startTimer() {
        lastStartMillis = System.currentTimeMillis();
        timer = new Timer();
        // Ticks start at once and repeat every 27 ms, giving about 37 samples a second, since
        // (int)(1000/37f) = 27.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // An IllegalStateException from the sample move is logged so the elapsed time
                    // still advances.
                    callMoveLastSample(RecordingManager.this);
                } catch (IllegalStateException t) {
                    Logger.error(t);
                }
                long endTime = System.currentTimeMillis();
                // Elapsed time sums the gaps between ticks, so paused time between a cancel and a
                // restart is not counted.
                elapsedMillis += endTime - lastStartMillis;
                lastStartMillis = endTime;
            }
        }, 0, (int) ((1f/37f) * 1000));
    }

    /**
     * Moves the last recorded sample from pending to main sample buffer.
     * Used on stop recording.
     */
    private void moveLastSample() {
        // Only the newest pending value is kept; it stays in pending so that a tick without new
        // data repeats it.
        int value;
        synchronized (pending) {
            if (pending.size() == 0) return;
            value = pending.get(pending.size() - 1);
            pending.clear();
            pending.add(value);
        }
        buffer.add(value);
        notifySample(elapsedMillis, value);
    }

    /**
     * Moves the last pending sample, then stops the timer and resets the tick time.
     */
    private void stopTimer() {
        moveLastSample();
        // timer is null before the first start, when there is nothing to cancel.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        lastStartMillis = 0;
    }

    /**
     * Cancels the timer and resets the tick time.
     */
    private void cancelTimer() {
        timer.cancel();
        timer.purge();
        lastStartMillis = 0;
    }

    /**
     * Converts a sample value to a byte representation.
     *
     * @param sample the sample value to convert
     * @return a value between zero and 255.
     */
    private int scaleToByte(double sample) {
        // Maps 16-bit amplitudes onto 0..255, e.g. 16384 gives 127; negative input gives negative
        // results.
        return (int) ((sample / 32767) * 255);
    }

    /**
     * Resets the recording manager, clearing all buffers and stopping active recordings.
     */
    @Override
    public void reset() {
        // Stops the recording, drops all data and removes every listener, so listeners must
        // register again afterwards.
        stopTimer();
        buffer.clear();
        synchronized (pending) {
            pending.clear();
        }
        source.stopRecording();
        listeners.clear();
    }

    /**
     * Downsamples the samples to the target size when the recording is longer than 20 seconds.
     *
     * @param input           Samples
     * @param durationSeconds Length of the recording, compared against 20 to decide whether to
     *                        downsample
     * @return Downsampled array of samples
     */
    private int[] downsample(final IntList input, final int durationSeconds) {
        /*
         * Target size of the downsampled data, only needed above the threshold.
         */
        int target = durationSeconds > 20 ? Defaults.getSampleSlots() : 0;

        /*
         * Create a new array to hold the downsampled values.
         */
        final int[] samples = new int[durationSeconds > 20 ? target : input.size()];

        /*
         * Only reduce the data above the threshold.
         */
        if (durationSeconds > 20) {
            // Here there are fewer samples than twice the target, so points are picked by nearest
            // index and not averaged.
            if (input.size() < target * 2) {
                /* Pick samples from the original data if there are
                 * fewer than twice the target size.
                 */
                final float scale = (float) input.size() / target;
                for (int i = 0; i < target; i++) {
                    /*
                     * Map each new sample to an original data position.
                     * Then scale the value to a range from zero to 255.
                     */
                    samples[i] = scaleToByte(input.get((int) Math.floor(i * scale)));
                }
            } else {
                final float scale = (float) input.size() / target;
                for (int i = 0; i < samples.length; i++) {
                    /*
                     * average the samples of this window
                     */
                    final int window = (int) Math.ceil(scale);
                    int windowSum = 0;

                    for (int j = 0; j < window; j++) {
                        windowSum += input.get((int) (i * scale + j));
                    }

                    /*
                     * Scale the new element to a range from zero to 255.
                     */
                    samples[i] = scaleToByte((int) (windowSum / scale));
                }
            }

        } else {
            // At or below the threshold every sample is kept at its original count, only rescaled
            // to bytes.
            for (int i = 0; i < input.size(); i++) {
                samples[i] = scaleToByte(input.get(i));
            }
        }

        /* Return the down-sampled array of data points. */
        return samples;
    }

    /**
     * Retrieves an instance of RecordingManager, initializing it if necessary.
     *
     * @param source        The audio source used in the recording.
     * @param recordStore   Store holding the records.
     * @param executor      Global background task executor.
     * @param preferences   Provider of the active record id.
     * @return An instance of RecordingManager.
     */
    public static RecordingManager getInstance(final AudioRecorder source, final RecordStore recordStore, final LooperThread executor, final Preferences preferences) {
        /*
         * Double-checked locking: the instance is created once under the class lock,
         * and the volatile field makes it visible to all threads.
         */
        if (instance == null)
            synchronized (RecordingManager.class) {
                if (instance == null)
                    instance = new RecordingManager(source, recordStore, executor, preferences);
            }

        // Arguments from later calls are ignored once the instance exists; use setSource to change
        // the recorder.
        return instance;
    }

    /**
     * Starts the audio recording with the specified parameters.
     *
     * @param source        The source identifier for the audio input.
     * @param intervalMs    The interval for recording frames in milliseconds.
     * @param sampleRate    The sample rate for the recording.
     * @param channelConfig The channel configuration for the recording.
     */
    @Override
    public void start(String source, int intervalMs, final int sampleRate, final int channelConfig) {
        // Each guard skips the command when the recorder is already in the target state, so
        // repeated calls do nothing.
        if (!this.source.isRecording())
            this.source.startRecording(source, intervalMs, sampleRate, channelConfig);
    }

    /**
     * Stops the current audio recording.
     */
    @Override
    public void stop() {
        if (source.isRecording())
            this.source.stopRecording();
    }

    /**
     * Resumes a paused audio recording.
     */
    @Override
    public void resume() {
        if (source.isPaused())
            this.source.resumeRecording();
    }

    /**
     * Pauses the current audio recording if it's running.
     */
    @Override
    public void pause() {
        if (source.isRecording())
            this.source.pauseRecording();
    }

    /**
     * Sets a new audio source for recording.
     *
     * @param source The new audio source to be used.
     */
    @Override
    public void setSource(AudioRecorder source) {
        this.source = source;
        // The callback moves to the new source; the old source keeps its registration.
        source.setRecorderCallback(callback);
    }

    /**
     * Notifies all registered listeners of an error reported by the audio source.
     *
     * @param error The reported error.
     */
    private void notifyError(RecorderError error) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onError(error);
            }
        }
    }

    private void notifyPaused() {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onRecordingPaused();
            }
        }
    }

    private void notifySample(final long elapsedMillis, final int sample) {
        if (!listeners.isEmpty()) {
            // Iterates a snapshot, since listeners may be added or removed on other threads.
            for (RecordingListener listener : listeners) {
                listener.onSampleAdded(elapsedMillis, sample);
            }
        }
    }

    private void notifyResumed() {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onRecordingResumed();
            }
        }
    }

    private void notifyRecordingStarted(final File file) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onRecordingStarted(file);
            }
        }
    }

    /**
     * Notifies all registered listeners of the recorded file and its record.
     *
     * @param file     The recorded file.
     * @param fileMeta The record of the recorded file.
     */
    private void notifyFileRecorded(File file, RecordItem fileMeta) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onFileRecorded(file, fileMeta);
            }
        }
    }

    @Override
    public boolean isPaused() {
        return this.source.isPaused();
    }

    @Override
    public boolean isRunning() {
        return this.source.isRecording();
    }

    @Override
    public void removeListener(final RecordingListener listener) {
        listeners.remove(listener);
    }

    @Override
    public IntList getSamples() {
        // Returns the live buffer, not a copy, so callers see later changes and clear.
        return buffer;
    }

    @Override
    public long getAccumulatedTime() {
        return elapsedMillis;
    }

    @Override
    public void addListener(final RecordingListener listener) {
        listeners.add(listener);
    }

    // Static accessors used by the callback and the timer task.

    static void callCancelTimer(RecordingManager obj) {
        obj.cancelTimer();
    }

    static void callMoveLastSample(RecordingManager obj) {
        obj.moveLastSample();
    }

    static void callStartTimer(RecordingManager obj) {
        obj.startTimer();
    }

    static IntList getPending(RecordingManager obj) {
        return obj.pending;
    }

    static long getElapsedBase(RecordingManager obj) {
        return obj.elapsedMillis;
    }

    static RecordStore getRecordStore(RecordingManager obj) {
        return obj.recordStore;
    }

    static Preferences getPreferences(RecordingManager obj) {
        return obj.preferences;
    }

    static IntList getBuffer(RecordingManager obj) {
        return obj.buffer;
    }

    static LooperThread getExecutor(RecordingManager obj) {
        return obj.executor;
    }

    static long getLastStartTime(RecordingManager obj) {
        return obj.lastStartMillis;
    }

    static void setElapsedBase(RecordingManager obj, long value) {
        obj.elapsedMillis = value;
    }

    static void setLastStartTime(RecordingManager obj, long value) {
        obj.lastStartMillis = value;
    }

    static int[] downsampleBuffer(RecordingManager obj, IntList buffer, int index) {
        return obj.downsample(buffer, index);
    }

    static void callStopTimer(RecordingManager obj) {
        obj.stopTimer();
    }

    static void callNotifyError(RecordingManager obj, RecorderError error) {
        obj.notifyError(error);
    }

    static void callNotifyPaused(RecordingManager obj) {
        obj.notifyPaused();
    }

    static void callNotifyResumed(RecordingManager obj) {
        obj.notifyResumed();
    }

    static void callNotifyRecordingStarted(RecordingManager obj, File file) {
        obj.notifyRecordingStarted(file);
    }

    static void callNotifyFileRecorded(RecordingManager obj, File file, RecordItem record) {
        obj.notifyFileRecorded(file, record);
    }
}
