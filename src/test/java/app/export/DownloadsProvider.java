/*
 * Keeps the MediaStore Downloads rows that the tests need in memory. Each insert records a display
 * name and a new temporary file under an id counting up from 1, both in insertion order. query
 * returns every name in one DISPLAY_NAME column, and openFile opens the id's temporary file.
 * delete drops the id from both maps, while getType and update do nothing.
 */
package app.export;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test helper: the Downloads table of MediaStore, each row's bytes in a temporary file.
 */
public class DownloadsProvider extends ContentProvider {
    /**
     * These are public so tests can read names and written bytes directly; the two maps always
     * share the same keys.
     */
    public final Map<Long, String> names = new LinkedHashMap<>();
    public final Map<Long, File> files = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Downloads.DISPLAY_NAME});
        // Every stored name is returned, whatever the projection, selection or order, so any match
        // against a name is up to the caller.
        for (String name : names.values()) cursor.addRow(new Object[]{name});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids only grow, so a deleted id is never handed out again.
        long id = nextId++;
        names.put(id, values.getAsString(MediaStore.Downloads.DISPLAY_NAME));
        try {
            files.put(id, File.createTempFile("download", null));
        } catch (IOException e) {
            // insert cannot throw a checked exception, so the IOException is wrapped.
            throw new IllegalStateException(e);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The id is taken from the end of the URI, and parseMode turns a mode string such as "w"
        // or "r" into open flags.
        return ParcelFileDescriptor.open(files.get(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        long id = ContentUris.parseId(uri);
        files.remove(id);
        // Returns the number of rows removed: 1 for a known id, 0 otherwise.
        return names.remove(id) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
