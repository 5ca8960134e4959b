/*
 * Runs the application's RecordingManager end to end through RecordingService, with
 * ShadowAudioRecord supplying the samples. setUp fetches the manager from the application and
 * registers one listener that turns callbacks into strings and finished records. These go into
 * copy-on-write lists, so Await on the test thread can read them while callbacks append from the
 * recording thread. A test starts the service only after inserting a record and marking it active,
 * and ends it with a stop intent under start id 2; tearDown removes the listener and the fake
 * source.
 */
package recording;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ptdlib.audiorecorder.app.RecordingService;

import core.CoreApplication;
import data.RecordItem;
import errors.RecorderError;
import recorder.AudioRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import testing.Await;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.lang.reflect.Constructor;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordingManagerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<RecordItem> recorded = new CopyOnWriteArrayList<>();
    private CoreApplication app;
    private RecordingManager engine;
    private final RecordingListener listener = new RecordingListener() {
        public void onRecordingResumed() { events.add("resumed"); }
        public void onError(RecorderError error) { events.add("error"); }
        public void onFileRecorded(File file, RecordItem record) { recorded.add(record); }
        public void onRecordingStarted(File file) { events.add("started " + file.getName()); }
        // Samples are logged by value, so the tone shows up as the string "sample 16384" that the
        // first test waits for.
        public void onSampleAdded(long elapsedMillis, int sample) { events.add("sample " + sample); }
        public void onRecordingPaused() { events.add("paused"); }
    };

    @Before
    public void setUp() {
        app = (CoreApplication) RuntimeEnvironment.getApplication();
        engine = app.getRecordingManager();
        engine.addListener(listener);
    }

    @After
    public void tearDown() {
        engine.removeListener(listener);
        ShadowAudioRecord.clearSource();
    }

    /** A device that delivers a steady tone at half of full scale, a few milliseconds a read. */
    private static void tone(int result) {
        // Even samples are 16384 and odd ones -16384; a negative result is returned in place of
        // the size, which the error test uses with -3.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try { Thread.sleep(5); } catch (InterruptedException e) { return 0; }
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 2 == 0 ? 16384 : -16384);
                return result < 0 ? result : size;
            }
        });
    }

    private ServiceController<RecordingService> startIntoNewRecord() {
        String path = new File(app.getFilesDir(), "take.wav").getPath();
        // The record is inserted and made active before the service starts, so its id and name can
        // be checked after the stop.
        RecordItem record = app.getRecordStore().insertTrack(new RecordItem(-1, "take", 0, 1, 2, Long.MAX_VALUE, path,
                "audio/wav", 0, 0, 0, 0, false, false, new int[0]));
        app.getRecordingPrefs().setActiveRecordId(record.getId());
        // Uses start id 1; the stop intents later use 2.
        return Robolectric.buildService(RecordingService.class,
                new Intent(RecordingService.ACTION_START_RECORDING_SERVICE)).create().startCommand(0, 1);
    }


    @Test
    public void recordsThroughTheServiceAndStoresTheUpdatedRecord() throws Exception {
        tone(0);
        ServiceController<RecordingService> service = startIntoNewRecord();
        assertEquals("started take.wav", events.get(0));
        assertTrue(engine.isRunning());
        // Samples are awaited because reads run on another thread after the start event.
        Await.until(() -> events.contains("sample 16384"));

        engine.pause();
        assertTrue(engine.isPaused());
        engine.resume();
        assertFalse(engine.isPaused());
        // The pause callback must come before the resume callback.
        assertTrue(events.indexOf("paused") < events.indexOf("resumed"));

        service.withIntent(new Intent(RecordingService.ACTION_STOP_RECORDING_SERVICE)).startCommand(0, 2);
        // The finished record arrives through onFileRecorded only after the stop, so the test
        // waits for it.
        Await.until(() -> !recorded.isEmpty());
        RecordItem record = recorded.get(0);
        assertEquals("take", record.getName());
        assertTrue(record.getLength() > 0);
        assertTrue(record.getAmps().length > 0);
        // The steady tone is expected to give 127 as its first amplitude.
        assertEquals(127, record.getAmps()[0]);
        assertEquals(record.getLength(), app.getRecordStore().getRecord(record.getId()).getLength());
        byte[] wav = Files.readAllBytes(new File(record.getPath()).toPath());
        // The file must begin with a RIFF header, and its length must equal the stored size.
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(record.getSize(), wav.length);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(engine.isRunning());
    }

    @Test
    public void resetBeforeAnyRecordingStopsNothing() throws Exception {
        // Takes the first declared constructor by reflection and passes three nulls after the
        // recorder, so the test depends on that constructor's position and its four parameters;
        // reset on a never-started manager must leave it not running.
        Constructor<RecordingManager> fresh = (Constructor<RecordingManager>) RecordingManager.class.getDeclaredConstructors()[0];
        fresh.setAccessible(true);
        RecordingManager manager = fresh.newInstance(new AudioRecorder(), null, null, null);
        manager.reset();
        assertFalse(manager.isRunning());
    }

    @Test
    public void aRecorderErrorReachesTheListeners() throws Exception {
        // Every read returns -3, which must reach the listeners as an error and stop the manager;
        // the stop intent afterwards ends the service.
        tone(-3);
        ServiceController<RecordingService> service = startIntoNewRecord();
        Await.until(() -> events.contains("error"));
        Await.until(() -> !engine.isRunning());
        service.withIntent(new Intent(RecordingService.ACTION_STOP_RECORDING_SERVICE)).startCommand(0, 2);
    }
}
