package recording;

import app.core.IntList;

import recorder.AudioRecorder;

/**
 * Control interface for management of audio recordings, including starting, stopping, pausing, and
 * retrieving recorded samples.
 */
public interface RecordingControl {

    /**
     * Adds a listener to receive recording events.
     *
     * @param listener The listener to add for receiving recording event callbacks.
     */
    void addListener(RecordingListener listener);

    /**
     * Gets the total duration of the recording accumulated so far
     */
    long getAccumulatedTime();

    /**
     * Retrieves the current audio sample buffer.
     *
     * @return The current audio sample buffer of recorded data.
     */
    IntList getSamples();

    /**
     * Indicates if the recording is currently paused.
     *
     * @return True if recording is paused; otherwise, false.
     */
    boolean isPaused();

    /**
     * Indicates if the recording is currently running.
     *
     * @return True if recording is running; otherwise, false.
     */
    boolean isRunning();

    /**
     * Removes a previously added listener for recording events.
     *
     * @param listener The listener to remove from receiving recording event callbacks.
     */
    void removeListener(RecordingListener listener);

    /**
     * Resets the recording manager, clearing any recorded data and resetting states.
     */
    void reset();

    /**
     * Resumes the recording if it was previously paused.
     */
    void resume();

    /**
     * Sets the source for the audio input.
     *
     * @param source The audio source to be used for recording.
     */
    void setSource(AudioRecorder source);

    /**
     * Initiates recording with specified audio source and recording parameters.
     *
     * @param source        The audio source identifier.
     * @param intervalMs    The recording interval in milliseconds.
     * @param sampleRate    The sample rate of the audio recording.
     * @param channelConfig The channel configuration for the recording.
     */
    void start(String source, int intervalMs, int sampleRate, int channelConfig);

    /**
     * Stops the ongoing recording.
     */
    void stop();

    /**
     * Pauses the ongoing recording if it is running.
     */
    void pause();
}
