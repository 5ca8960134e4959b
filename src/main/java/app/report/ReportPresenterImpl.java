/*
 * Drives a ReportView from a file listing in one of two storage locations and from inserts into a
 * RecordStore. startLoading shows the chosen directory and calls onPlay, then scans files on the
 * background executor, flags each TrackItem by whether the store has a record at its path, and
 * hands the list to the UI thread, where showReportList calls onStop and shows it. saveReport
 * builds and inserts a RecordItem on the io executor and reports success or an error code back on
 * the UI thread. bind sets the shared view field and refresh nulls it, so results arriving after
 * refresh are dropped.
 */
package app.report;

import android.content.Context;

import app.core.Defaults;
import app.core.ErrorCode;
import app.core.LooperThread;
import app.export.MainThread;

import app.settings.ThemeSettings;

import data.RecordItem;
import data.RecordStore;

import errors.RecorderError;

import h5.FileHelper;

import j5.ErrorMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger;
import mime.MimeTypeUtil;

import recording.RecordingControl;
import recording.RecordingListener;

import v4.TrackItem;

public class ReportPresenterImpl implements ReportPresenter {

    /**
     * storageMode holds one of these two values; it picks the fileHelper listing in loadFiles and
     * the directory shown by loadDirectory.
     */
    private static final int INTERNAL_STORAGE = 1;
    private static final int EXTERNAL_STORAGE = 2;
    private final RecordingControl reporter;
    private final LooperThread ioExecutor;
    private final LooperThread backgroundExecutor;
    private final LooperThread uiExecutor;
    private final FileHelper fileHelper;
    private final RecordStore reportStore;
    /**
     * Work posted to other executors reaches this field later on the UI thread, so each use checks
     * for null first.
     */
    private ReportView view;
    private int storageMode;

    private RecordingListener reportListener;

    /**
     * The starting storage mode is read from settings once; settings is not kept, so later
     * switches go through useExternalStorage or useInternalStorage.
     */
    public ReportPresenterImpl(ThemeSettings settings,
                               RecordingControl reporter,
                               LooperThread ioExecutor,
                               LooperThread backgroundExecutor,
                               LooperThread uiExecutor,
                               RecordStore reportStore,
                               FileHelper fileHelper) {

        this.reporter = reporter;
        this.ioExecutor = ioExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.uiExecutor = uiExecutor;
        this.reportStore = reportStore;
        this.fileHelper = fileHelper;
        if (settings.isExternalStorage()) {
            storageMode = EXTERNAL_STORAGE;
        } else {
            storageMode = INTERNAL_STORAGE;
        }
    }

    /**
     * Runs on backgroundExecutor, and a null listing leads to showNoReports. For example, three
     * files of which one has a stored record yield three items, one marked in store.
     */
    private void loadFiles(Context context) {
        File[] files;
        if (storageMode == INTERNAL_STORAGE) {
            files = fileHelper.listContextFiles(context);
        } else {
            files = fileHelper.listRootFiles();
        }
        List<TrackItem> tracks = new ArrayList<>();
        if (files != null) {
            for (int index = 0; index < files.length; index++) {
                RecordItem found = reportStore.findByPath(files[index].getAbsolutePath());
                TrackItem item = MimeTypeUtil.fromFile(files[index]);
                item.setInStore(found != null);
                tracks.add(item);
            }
        }
        // The list goes through the UI thread because showReportList touches the view.
        MainThread.runOnUi(() -> showReportList(tracks));
    }

    /**
     * Internal mode shows the context directory with showStorageSuccess, but only when that
     * directory is non-null; external mode always shows the root directory with showStorageError.
     */
    private void loadDirectory(Context context) {
        if (view != null) {
            if (storageMode == INTERNAL_STORAGE) {
                File directory = fileHelper.getContextDirectory(context);
                if (directory != null) {
                    view.showDirectory(directory.getAbsolutePath());
                    view.showStorageSuccess();
                }
            } else {
                view.showDirectory(fileHelper.getRootDirectory().getAbsolutePath());
                view.showStorageError();
            }
        }
    }

    private void showReportPath(TrackItem item) {
        if (view != null) {
            view.showReportPath(item.getPath());
        }
    }

    /**
     * Runs on uiExecutor from uploadReport; when fileHelper reports no file at the path, the view
     * gets nothing.
     */
    private void checkAndShowReport(TrackItem item) {
        if (fileHelper.exists(item.getPath())) {
            MainThread.runOnUi(() -> showReportPath(item));
        }
    }

    private void showReportList(List<TrackItem> tracks) {
        if (view != null) {
            // Pairs with the onPlay issued in startLoading.
            view.onStop();
            if (tracks.isEmpty()) {
                view.showNoReports();
            } else {
                view.showReports(tracks);
                view.showLoading();
            }
        }
    }

    /**
     * loadDirectory and onPlay run on the caller's thread before the scan is queued, so the onStop
     * from showReportList follows onPlay while the view stays bound.
     */
    @Override
    public void startLoading(Context context) {
        loadDirectory(context);
        if (view != null) {
            view.onPlay();
        }
        backgroundExecutor.post(() -> loadFiles(context));
    }

    @Override
    public void useExternalStorage(Context context) {
        // Only a real change reloads; calling with the current mode does nothing.
        if (storageMode != EXTERNAL_STORAGE) {
            storageMode = EXTERNAL_STORAGE;
            startLoading(context);
        }
    }

    @Override
    public void useInternalStorage(Context context) {
        if (storageMode != INTERNAL_STORAGE) {
            storageMode = INTERNAL_STORAGE;
            startLoading(context);
        }
    }

    /**
     * The view gets showEmpty at once; the insert and all file access happen later on ioExecutor.
     */
    @Override
    public void saveReport(Context context, TrackItem item) {
        if (view != null) {
            view.showEmpty();
        }
        ioExecutor.post(new Runnable() {

            // Carries the inserted record's id from the io thread to notifyStored on the UI
            // thread; it stays -1 unless insertTrack returns a record.
            private long id = -1;

            @Override
            public void run() {
                RecordItem track;
                try {
                    File file = new File(item.getPath());
                    // New records carry id -1, and a negative track length is stored as 0; the
                    // file's lastModified time, the current time and the file's byte length come
                    // from the disk and clock, not from the item.
                    track = new RecordItem(
                            -1,
                            item.getName(),
                            item.getLength() >= 0 ? item.getLength() : 0,
                            file.lastModified(),
                            new Date().getTime(),
                            Long.MAX_VALUE,
                            item.getPath(),
                            item.getMimeType(),
                            file.length(),
                            item.getSampleRate(),
                            item.getChannels(),
                            item.getBitRate(),
                            false,
                            false,
                            new int[Defaults.getSampleSlots()]);
                    track = reportStore.insertTrack(track);
                    if (track != null) {
                        id = track.getId();
                        MainThread.runOnUi(() -> notifyUploaded(item));
                        // Integer division: 7,199,999,999 / 1000 = 7,199,999 passes, while
                        // 7,200,000,000 / 1000 = 7,200,000 does not, so notifyStored needs a
                        // length under 7,200,000,000 and a record that is not remote.
                        if (!track.isRemote() &&
                                (track.getLength() / 1000L) < 7200000L) {

                            MainThread.runOnUi(this::notifyStored);
                        }
                    }
                } catch (SecurityException err) {
                    Logger.error(err);
                    MainThread.runOnUi(this::reportPermissionError);
                } catch (OutOfMemoryError | IllegalStateException err) {
                    Logger.error(err);
                    MainThread.runOnUi(this::reportOutOfMemory);
                }
            }

            private void notifyUploaded(TrackItem item) {
                if (view != null) {
                    view.hideProgress();
                    view.showUploadedPath(item.getPath());
                }
            }

            private void notifyStored() {
                if (view != null) {
                    view.showProgress((int) id);
                }
            }

            private void reportPermissionError() {
                if (view != null) {
                    view.onSeek(ErrorCode.PERMISSION_DENIED);
                }
            }

            private void reportOutOfMemory() {
                if (view != null) {
                    view.onSeek(ErrorCode.OUT_OF_MEMORY);
                }
            }
        });
    }

    @Override
    public void bind(ReportView reportView) {
        // The listener is built once and reused. Because it reads the view field, it always
        // targets the currently bound view. addListener runs on every bind, and refresh() removes
        // the listener.
        this.view = reportView;
        if (this.reportListener == null) {
            this.reportListener = new RecordingListener() {
                @Override
                public void onRecordingPaused() {

                }

                @Override
                public void onSampleAdded(long index, int value) {

                }

                @Override
                public void onFileRecorded(File file, RecordItem track) {

                }

                @Override
                public void onRecordingStarted(File file) {

                }

                @Override
                public void onRecordingResumed() {

                }

                // Only onError acts: the error is logged and mapped through ErrorMapper to a code
                // sent by onSeek, the channel saveReport also uses for its failures.
                @Override
                public void onError(RecorderError err) {
                    Logger.error(err);
                    if (view != null) {
                        view.onSeek(ErrorMapper.toErrorCode(err));
                    }
                }
            };
        }
        this.reporter.addListener(this.reportListener);
    }

    /**
     * Only notifies the view; nothing is removed from reportStore or from storage here.
     */
    @Override
    public void removeReport(TrackItem item) {
        if (view != null) {
            view.onReportRemoved(item);
        }
    }

    /**
     * The existence check runs on uiExecutor, and any result is then passed on to the UI thread.
     */
    @Override
    public void uploadReport(TrackItem item) {
        uiExecutor.post(() -> checkAndShowReport(item));
    }

    @Override
    public void refresh() {
        // Later async results see a null view and are dropped. The recording listener is removed.
        reporter.removeListener(reportListener);
        reportStore.setListener(null);
        this.view = null;
    }

    @Override
    public void clear() {
        refresh();
    }
}
