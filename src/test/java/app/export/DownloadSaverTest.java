/*
 * Runs DownloadSaver.saveAll against DownloadsProvider, registered under the "media" authority,
 * and reads both the listener's events and the provider's maps. Covered cases: saving one file
 * with its bytes and message, several files, a mix of saved and failed files, a missing file, a
 * name that differs only in case, and cancellation leaving no row.
 */
package app.export;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadSaverTest {
    private Context context;
    private DownloadsProvider downloads;

    /**
     * Logs each callback as a string in call order. isCancelled reports the cancel field, so
     * setting it before saveAll asks for cancellation.
     */
    static class Recorder implements ExportListener {
        final List<String> events = new ArrayList<>();
        boolean cancel;

        public void onCancelled() { events.add("cancelled"); }
        public boolean isCancelled() { return cancel; }
        public void onSuccess(String message) { events.add("success " + message); }
        public void onError(String message) { events.add("error " + message); }
        public void onProgress(int value) { events.add("progress " + value); }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers the provider under the "media" authority that MediaStore URIs use, so the
        // saver's queries, inserts and writes land in its maps.
        downloads = Robolectric.setupContentProvider(DownloadsProvider.class, "media");
    }

    private File file(String name, int size) throws Exception {
        File file = new File(context.getCacheDir(), name);
        byte[] bytes = new byte[size];
        // Every byte is 7, and the file size is compared later with the copied temporary file.
        Arrays.fill(bytes, (byte) 7);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void savesOneFileWithItsBytesAndMessage() throws Exception {
        Recorder listener = new Recorder();
        DownloadSaver.saveAll(context, List.of(file("song.wav", 25000)), listener);
        // The last event carries the outcome, and progress events, including 100, come before it.
        assertEquals("success song.wav saved to Downloads", listener.events.get(listener.events.size() - 1));
        assertTrue(listener.events.contains("progress 100"));
        assertEquals(List.of("song.wav"), new ArrayList<>(downloads.names.values()));
        assertEquals(25000, downloads.files.values().iterator().next().length());
    }

    @Test
    public void savesSeveralFilesAndSummarisesMixedResults() throws Exception {
        Recorder listener = new Recorder();
        DownloadSaver.saveAll(context, List.of(file("a.wav", 300), file("b.wav", 100)), listener);
        assertEquals("success 2 files saved", listener.events.get(listener.events.size() - 1));

        listener = new Recorder();
        // missing.wav is never written, so the run reports 1 saved and 1 failed while still ending
        // in success.
        DownloadSaver.saveAll(context, List.of(file("c.wav", 10), new File(context.getCacheDir(), "missing.wav")), listener);
        assertEquals("success 1 saved, 1 failed", listener.events.get(listener.events.size() - 1));
    }

    @Test
    public void missingFileAndTakenNameGiveTheirErrors() throws Exception {
        Recorder listener = new Recorder();
        DownloadSaver.saveAll(context, List.of(new File(context.getCacheDir(), "gone.wav")), listener);
        // A single missing file gives only an error event: no progress and no success.
        assertEquals(List.of("error Could not save gone.wav"), listener.events);

        // The first save creates Taken.wav. The second, taken.wav, differs only in letter case,
        // yet it is refused and no second row is added.
        DownloadSaver.saveAll(context, List.of(file("Taken.wav", 10)), new Recorder());
        listener = new Recorder();
        DownloadSaver.saveAll(context, List.of(file("taken.wav", 10)), listener);
        assertEquals(List.of("error taken.wav is already in Downloads"), listener.events);
        assertEquals(1, downloads.names.size());
    }

    @Test
    public void cancelRemovesTheEntry() throws Exception {
        Recorder listener = new Recorder();
        listener.cancel = true;
        // With cancel set, the only event is "cancelled", and no row remains in the provider.
        DownloadSaver.saveAll(context, List.of(file("big.wav", 50000)), listener);
        assertEquals(List.of("cancelled"), listener.events);
        assertTrue(downloads.names.isEmpty());
    }
}
