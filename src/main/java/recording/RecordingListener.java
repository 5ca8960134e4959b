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
    void onRecordingResumed();

    /**
     * Called when the audio source reports an error.
     *
     * @param error The reported error.
     */
    void onError(RecorderError error);

    /**
     * Called with the recorded file and its record after recording has stopped.
     *
     * @param file The file recorded.
     */
    void onFileRecorded(File file, RecordItem fileRecord);

    /**
     * Called when the audio source starts recording into a file.
     *
     * @param file The file being recorded.
     */
    void onRecordingStarted(File file);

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
    void onRecordingPaused();
}
