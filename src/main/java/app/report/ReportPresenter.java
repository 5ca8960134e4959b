/*
 * Declares what a ReportView's presenter offers: start loading, switch between external and
 * internal storage, and save, remove or upload a track.
 */
package app.report;

import android.content.Context;

import app.core.Presenter;

import v4.TrackItem;

public interface ReportPresenter extends Presenter<ReportView> {

    void startLoading(Context context);
    void useExternalStorage(Context context);
    void useInternalStorage(Context context);
    void saveReport(Context context, TrackItem track);
    void removeReport(TrackItem track);
    void uploadReport(TrackItem track);
}
