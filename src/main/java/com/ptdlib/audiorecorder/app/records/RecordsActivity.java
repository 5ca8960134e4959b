/*
 * The screen builds a ReportPresenter from the application's parts, binds its own ReportView and
 * asks it to load. The presenter then drives the screen through that view: the folder text, the
 * list of records and the empty state, the progress indicator and the path or error line. Each
 * row's buttons pass their item back to the presenter to store, remove or upload it. Storing a
 * file leads to a fresh load, and onDestroy clears the presenter.
 */
package com.ptdlib.audiorecorder.app.records;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.ptd.hangdrum.R;

import app.core.ErrorCode;
import app.export.TimeUtils;
import app.report.ReportPresenter;
import app.report.ReportPresenterImpl;
import app.report.ReportView;
import app.settings.ThemeSettings;

import core.CoreApplication;

import java.util.List;

import v4.TrackItem;

/**
 * "My records": the recording files of the private or the public folder, which of them are
 * stored, and actions on each.
 */
public class RecordsActivity extends Activity {
    /**
     * Assigned near the end of onCreate. The row and button listeners read it only when clicked,
     * so they see it set.
     */
    private ReportPresenter presenter;
    private TextView directoryText;
    private TextView storageText;
    private TextView pathText;
    private TextView emptyText;
    private View progress;
    private ListView list;
    private ArrayAdapter<TrackItem> adapter;

    /**
     * The new-task flag lets a context that is not an activity start this screen.
     */
    public static Intent getRecordsIntent(Context context) {
        return new Intent(context, RecordsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        directoryText = findViewById(R.id.tvDirectory);
        storageText = findViewById(R.id.tvStorage);
        pathText = findViewById(R.id.tvPath);
        emptyText = findViewById(R.id.tvEmpty);
        progress = findViewById(R.id.progress);
        list = findViewById(R.id.recordsList);
        // The row layout and its name view are passed to the superclass, which inflates or reuses
        // each row. getView then fills in the remaining views.
        adapter = new ArrayAdapter<TrackItem>(this, R.layout.item_record, R.id.tvName) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The length is divided by 1,000,000 before formatting, so 185,000,000 becomes 185
                // seconds and shows as 3:05. The info text says whether the file is stored.
                TrackItem item = getItem(position);
                ((TextView) row.findViewById(R.id.tvName)).setText(item.getName());
                ((TextView) row.findViewById(R.id.tvInfo)).setText(getString(item.isInStore() ? R.string.record_stored
                        : R.string.record_not_stored, TimeUtils.formatDuration(item.getLength() / 1000000L)));
                View add = row.findViewById(R.id.btnAdd);
                // A file that is already stored cannot be added again.
                add.setEnabled(!item.isInStore());
                add.setOnClickListener(v -> presenter.saveReport(RecordsActivity.this, item));
                row.findViewById(R.id.btnRemove).setOnClickListener(v -> presenter.removeReport(item));
                row.findViewById(R.id.btnPath).setOnClickListener(v -> presenter.uploadReport(item));
                return row;
            }
        };
        list.setAdapter(adapter);
        findViewById(R.id.btnPrivate).setOnClickListener(v -> presenter.useInternalStorage(this));
        findViewById(R.id.btnPublic).setOnClickListener(v -> presenter.useExternalStorage(this));

        CoreApplication app = CoreApplication.getApp();
        // The presenter gets the settings, the recording manager, three executors, the record
        // store and the file helper.
        presenter = new ReportPresenterImpl(new ThemeSettings(this), app.getRecordingManager(), app.getIoExecutor(),
                app.getBackgroundExecutor(), app.getUiExecutor(), app.getRecordStore(), app.getFileHelper());
        // The view field is set when the activity is built, so it exists here. The text views it
        // writes to were found just above.
        presenter.bind(view);
        presenter.startLoading(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is cleared before the activity is torn down.
        presenter.clear();
        super.onDestroy();
    }

    /**
     * The presenter's view; its onStop ends the loading progress, not the activity.
     */
    private final ReportView view = new ReportView() {
        @Override
        public void showDirectory(String filepath) {
            directoryText.setText(filepath);
        }

        @Override
        public void showStorageSuccess() {
            storageText.setText(R.string.private_folder);
        }

        @Override
        public void showStorageError() {
            storageText.setText(R.string.public_folder);
        }

        @Override
        public void showEmpty() {
            // Despite its name, this shows the progress indicator, which hideProgress and onStop
            // hide again.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void showNoReports() {
            adapter.clear();
            // The list is hidden and the empty text shown; showLoading switches them back.
            list.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        @Override
        public void showReports(List<TrackItem> reports) {
            // The list is replaced, not appended to, so loading again shows no duplicates.
            adapter.clear();
            adapter.addAll(reports);
        }

        @Override
        public void showLoading() {
            emptyText.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }

        /**
         * Called once a file is stored.
         */
        @Override
        public void showProgress(int id) {
            // The stored file's id goes into the record_added string.
            pathText.setText(getString(R.string.record_added, id));
        }

        @Override
        public void hideProgress() {
            progress.setVisibility(View.GONE);
        }

        @Override
        public void showReportPath(String filepath) {
            pathText.setText(filepath);
        }

        /**
         * The file is stored now: the list is loaded again to show it.
         */
        @Override
        public void showUploadedPath(String filepath) {
            pathText.setText(filepath);
            // Loading again refreshes each row's stored state, which turns off its add button.
            presenter.startLoading(RecordsActivity.this);
        }

        @Override
        public void onReportRemoved(TrackItem item) {
            adapter.remove(item);
            // Removing the last row switches to the empty state.
            if (adapter.isEmpty()) showNoReports();
        }

        @Override
        public void onPlay() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            progress.setVisibility(View.GONE);
        }

        /**
         * Recording errors come on the recorder's thread.
         */
        @Override
        public void onSeek(int code) {
            // Codes map to messages: PERMISSION_DENIED to error_permission and OUT_OF_MEMORY to
            // error_memory. Any other code, such as 3 (RECORDING_FAILED), falls through to
            // error_recording.
            runOnUiThread(() -> pathText.setText(code == ErrorCode.PERMISSION_DENIED ? R.string.error_permission
                    : code == ErrorCode.OUT_OF_MEMORY ? R.string.error_memory : R.string.error_recording));
        }

        @Override
        public void onVolume(int value) {
        }
    };
}
