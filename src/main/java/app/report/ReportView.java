/*
 * Screen callbacks the presenter drives: directory and storage status, the report list or its
 * empty state, progress and paths; onPlay, onStop and onSeek come from PlayerCallback.
 */
package app.report;

import app.core.PlayerCallback;

import java.util.List;

import v4.TrackItem;

public interface ReportView extends PlayerCallback {

    void showDirectory(String filepath);
    void showStorageSuccess();
    void showStorageError();
    void showEmpty();
    void showNoReports();
    void showReports(List<TrackItem> reports);
    void showProgress(int id);
    void showReportPath(String filepath);
    void showUploadedPath(String filepath);
    void onReportRemoved(TrackItem item);
    void showLoading();
    void hideProgress();
}
