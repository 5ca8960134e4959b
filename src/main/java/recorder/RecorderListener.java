/*
 * Callbacks from the recorder manager to the screen. They cover the recording service's lifecycle,
 * recording and playback state, progress, and changes to the record list.
 */
package recorder;

import data.RecordItem;

import java.io.File;
import java.util.List;

import v4.AudioInfo;

/**
 * What the recorder manager tells the screen.
 */
public interface RecorderListener {
    /**
     * Sent by RecorderManager.startRecording after the new record is stored and made active.
     */
    void onStartRecordingService();

    /**
     * Sent by connect after the engine listener has been added.
     */
    void onServiceConnected();

    void onRecordingStarted();

    void onRecordingPaused();

    void onServiceDisconnected();

    void onPlayerPrepared();

    void onWaveformCleared();

    void onPlaybackStopped();

    void onPlaybackPaused();

    void onPlaybackStarted();

    /**
     * Also sent by refreshState when the engine is not running, not only when a recording ends.
     */
    void onRecordingStopped();

    /**
     * stopRecording(true) sends true right after asking for the service to stop.
     */
    void onExitStateChanged(boolean shouldExit);

    void onInfoHidden();

    /**
     * RecorderManager passes the engine's elapsed milliseconds as startTime and the reported
     * sample as duration.
     */
    void onRecordingProgress(long startTime, int duration);

    void onPlaybackProgress(long currentTime, int duration);

    void onRecordingResumed();

    void onWaveformUpdated(int[] amplitudes, long elapsedMillis, long power);

    void onStatusChanged(int duration);

    /**
     * Sent by stopRecording whenever a listener is set.
     */
    void onStopRecordingService();

    void onRecordAvailabilityChanged(boolean canRecord);

    void onRecordingInfo(AudioInfo info);

    /**
     * RecorderManager sets isValidRecord only when the record's length is positive and the file is
     * longer than its 44-byte header.
     */
    void onRecordingSaved(long duration, File file, boolean isValidRecord);

    void onRecordDurationChanged(int duration);

    void onDurationChanged(int duration);

    void onPathChanged(String path);

    void onProgressShown();

    void onRecordsLoaded();

    void onItemsLoaded(List<RecordItem> list);

    void onSizeChanged(String powerSize);

    void onItemSelected(RecordItem item);

    void onPlayingFileChanged(String playingFile);

    void onRecordDeleted();

    void onItemUpdated(RecordItem item);

    void onPlaybackFileSelected(String playingFile);

    void onItemAdded(RecordItem item);

    void onRecordingFileChanged(String recordingFile);

    void onCurrentFileChanged(String currentFile);

    void onTrackProgress(RecordItem track, long currentProgress);

    void onProgressHidden();
}
