/*
 * Robolectric tests against the real CoreApplication with its record store, recording manager and
 * settings. The first test fills the private record folder and drives RecordsActivity rows and
 * buttons: store, remove, show path, and switching folders. The second feeds the recorder failing
 * reads and checks that the screen shows the error and that a later listener still hears it. The
 * third flips two switches in SettingsActivity, reopens it, and checks that the values come back
 * and reach AppSettings, ThemeSettings and the records screen.
 */
package com.ptdlib.audiorecorder.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ptdlib.audiorecorder.app.records.RecordsActivity;
import com.ptdlib.audiorecorder.app.settings.SettingsActivity;
import com.studio.ptd.hangdrum.R;

import app.settings.ThemeSettings;
import core.CoreApplication;
import data.RecordItem;
import errors.RecorderError;
import recording.RecordingListener;
import v4.TrackItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import testing.Await;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordsAndSettingsTest {
    /**
     * The cast only holds while the test application class is CoreApplication.
     */
    private final CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();


    /**
     * Throws a ClassCastException if the id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view for the adapter item with that name, or returns null. Since
     * convertView is null, each call reflects the adapter's current data.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TrackItem) list.getAdapter().getItem(i)).getName().equals(name))
                return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    @Test
    public void listsStoresRemovesShowsPathAndSwitchesFolders() throws Exception {
        // Both files go into the app's private record folder. Only b gets a MediaExtractor track
        // (raw, 44100 Hz, mono), so its metadata can be read when it is stored.
        File folder = app.getFileHelper().getContextDirectory(app);
        File a = new File(folder, "a.wav");
        File b = new File(folder, "b.wav");
        Files.write(a.toPath(), new byte[100]);
        Files.write(b.toPath(), new byte[100]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(b.getAbsolutePath()),
                MediaFormat.createAudioFormat("audio/raw", 44100, 1), new byte[0]);
        // Only a is put into the record store beforehand, so a shows as stored and b as not
        // stored.
        app.getRecordStore().insertTrack(new RecordItem(-1, "a", 0, 0, 0, 0, a.getAbsolutePath(), "audio/wav", 100,
                0, 0, 0, false, false, new int[0]));

        RecordsActivity activity = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ListView list = activity.findViewById(R.id.recordsList);
        // Await.until polls because the list is filled asynchronously.
        Await.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("Private folder", text(root, R.id.tvStorage));
        assertEquals(folder.getAbsolutePath(), text(root, R.id.tvDirectory));
        assertEquals("0:00, stored", text(row(list, "a.wav"), R.id.tvInfo));
        assertEquals("0:00, not stored", text(row(list, "b.wav"), R.id.tvInfo));

        // Adding b stores a record with size 100 from the file and channel count 1 from the
        // extractor track. tvPath then reports record 2, following a's record.
        row(list, "b.wav").findViewById(R.id.btnAdd).performClick();
        Await.until(() -> app.getRecordStore().findByPath(b.getAbsolutePath()) != null);
        assertEquals(100, app.getRecordStore().findByPath(b.getAbsolutePath()).getSize());
        assertEquals(1, app.getRecordStore().findByPath(b.getAbsolutePath()).getChannelCount());
        Await.until(() -> text(row(list, "b.wav"), R.id.tvInfo).equals("0:00, stored"));
        Await.until(() -> text(root, R.id.tvPath).equals("Added as record 2"));

        row(list, "a.wav").findViewById(R.id.btnRemove).performClick();
        // Removing a drops its row at once, so this check does not wait.
        assertEquals(1, list.getAdapter().getCount());
        row(list, "b.wav").findViewById(R.id.btnPath).performClick();
        Await.until(() -> text(root, R.id.tvPath).equals(b.getAbsolutePath()));

        // The public folder has no recordings, so tvEmpty shows and the list is hidden. Switching
        // back to private expects two rows again.
        activity.findViewById(R.id.btnPublic).performClick();
        Await.until(() -> activity.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals("Public folder", text(root, R.id.tvStorage));
        assertEquals(View.GONE, list.getVisibility());
        activity.findViewById(R.id.btnPrivate).performClick();
        Await.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
    }

    @Test
    public void aRecordingErrorShowsAsAMessage() throws Exception {
        RecordsActivity activity = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        // Each read returns ERROR_INVALID_OPERATION, so recording fails on its first read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        // a listener after the screen's: it hears the error only if the screen leaves the recorder's thread alive
        List<String> heard = new CopyOnWriteArrayList<>();
        RecordingListener after = new RecordingListener() {
            public void onRecordingPaused() { }
            public void onSampleAdded(long index, int value) { }
            public void onFileRecorded(File file, RecordItem track) { }
            public void onRecordingStarted(File file) { }
            public void onRecordingResumed() { }
            public void onError(RecorderError err) { heard.add("error"); }
        };
        app.getRecordingManager().addListener(after);
        // Starts recording to a file in the app's files folder, at 44100 Hz in mono.
        app.getRecordingManager().start(new File(app.getFilesDir(), "x.wav").getPath(), 27, 44100, AudioFormat.CHANNEL_IN_MONO);
        Await.until(() -> text(activity.getWindow().getDecorView(), R.id.tvPath).equals("Recording failed"));
        Await.until(() -> heard.contains("error"));
        // Removing the extra listener and clearing the shadow source keeps later tests on the
        // normal recorder setup.
        app.getRecordingManager().removeListener(after);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void settingsPersistAndReachTheirReaders() throws Exception {
        // setup runs the screen through create, start and resume, and both switches start
        // unchecked on fresh preferences.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        CompoundButton internal = controller.get().findViewById(R.id.swInternalRecording);
        CompoundButton publicFolder = controller.get().findViewById(R.id.swPublicFolder);
        assertFalse(internal.isChecked());
        assertFalse(publicFolder.isChecked());
        internal.performClick();
        publicFolder.performClick();
        // Destroying the first screen before reopening shows that the values come back from
        // storage and not from the old views.
        controller.pause().stop().destroy();

        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((CompoundButton) reopened.findViewById(R.id.swInternalRecording)).isChecked());
        assertTrue(((CompoundButton) reopened.findViewById(R.id.swPublicFolder)).isChecked());
        // The internal-recording switch is read back through AppSettings, and the public-folder
        // switch through ThemeSettings.isExternalStorage.
        assertTrue(app.getSettings().isInternalRecordingEnabled());
        assertTrue(new ThemeSettings(app).isExternalStorage());

        RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        // A new records screen opens on the public folder because of the stored setting, and it is
        // empty since nothing was recorded there.
        assertEquals("Public folder", text(records.getWindow().getDecorView(), R.id.tvStorage));
        Await.until(() -> records.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }
}
