package recorder;

import errors.RecorderError;

import java.io.File;

/**
 * Events of an AudioRecorder.
 */
public interface RecorderCallback {
    /**
     * AudioRecorder calls onProgress, onRecordingStopped and later errors from its recording
     * thread; onProgress gives milliseconds since start and a sample from 0 to 32768.
     */
    void onRecordingStarted(File file);

    void onRecordingPaused();

    void onRecordingResumed();

    /**
     * The loudest sample of the last interval.
     */
    void onProgress(long timeStamp, int sample);

    void onRecordingStopped(File file);

    void onError(RecorderError error);
}
