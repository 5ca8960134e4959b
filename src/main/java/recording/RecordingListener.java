package recording;

import data.RecordItem;

import errors.RecorderError;

import java.io.File;

/**
 * Interface for receiving notifications related to audio recording events.
 */
public interface RecordingListener {

    /**
     * Called when the audio source resumes recording.
     */
    void onStopped();

    /**
     * Called when the audio source reports an error.
     *
     * @param frame The reported error.
     */
    void onFrameUpdated(RecorderError frame);

    /**
     * Called with the recorded file and its record after recording has stopped.
     *
     * @param file The file recorded.
     */
    void onFileRecorded(File file, RecordItem fileRecord);

    /**
     * Called when the audio source starts recording into a file.
     *
     * @param path The file being recorded.
     */
    void onFileSaved(File path);

    /**
     * Called when a new audio sample is added to the buffer.
     *
     * @param elapsedMillis The accumulated recording time.
     * @param sample        The sample value.
     */
    void onSampleAdded(long elapsedMillis, int sample);

    /**
     * Called when the audio source pauses recording.
     */
    void onStarted();
}
