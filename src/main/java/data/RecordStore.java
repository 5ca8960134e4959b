/*
 * Keeps one SQLite row per recording and converts between RecordItem objects and rows. Lookups by
 * id or by path share one query helper. Inserts and updates call a single optional listener, and
 * only after they succeed. The amplitude array is stored as comma-separated text and parsed back
 * when read.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The records of the recordings, one row each in SQLite.
 */
public class RecordStore extends SQLiteOpenHelper {
    private static final String TABLE = "records";
    /**
     * The order here fixes the cursor indices that fromCursor reads: 0 is id and 14 is amps, so
     * reordering or adding a column means changing those getters too.
     */
    private static final String[] COLUMNS = {"id", "name", "duration", "created", "added", "removed", "path",
            "format", "size", "sample_rate", "channels", "bitrate", "bookmarked", "waveform_processed", "amps"};

    /**
     * Only one listener is held, and setting another replaces it.
     */
    private Runnable listener;

    public RecordStore(Context context) {
        super(context, "records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, duration INTEGER,"
                + " created INTEGER, added INTEGER, removed INTEGER, path TEXT, format TEXT, size INTEGER,"
                + " sample_rate INTEGER, channels INTEGER, bitrate INTEGER, bookmarked INTEGER,"
                + " waveform_processed INTEGER, amps TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public RecordItem getRecord(int id) {
        return findOne("id = ?", String.valueOf(id));
    }

    public RecordItem findByPath(String path) {
        return findOne("path = ?", path);
    }

    /**
     * The listener runs after each change of the records; null removes it.
     */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    private void notifyChanged() {
        // Reads the field once, so a setListener(null) from another thread between the check and
        // the call cannot cause a NullPointerException.
        Runnable current = listener;
        if (current != null) current.run();
    }

    /**
     * True when the record's row was changed.
     */
    public boolean updateRecord(RecordItem record) {
        // update returns the number of rows changed. Since id is the primary key, at most one row
        // can match, and 0 means no row has this id.
        boolean updated = getWritableDatabase().update(TABLE, toValues(record), "id = ?",
                new String[]{String.valueOf(record.getId())}) == 1;
        if (updated) notifyChanged();
        return updated;
    }

    /**
     * Stores the record under a new id and returns it as stored, or null when the insert fails.
     */
    public RecordItem insertTrack(RecordItem record) {
        // toValues leaves out the id, so SQLite assigns one through AUTOINCREMENT and the record's
        // own id is ignored. insert returns -1 on failure.
        long id = getWritableDatabase().insert(TABLE, null, toValues(record));
        if (id < 0) return null;
        notifyChanged();
        // Reads the row back so the caller gets the assigned id. The long row id is narrowed to
        // int.
        return getRecord((int) id);
    }

    private RecordItem findOne(String selection, String arg) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, new String[]{arg},
                null, null, null)) {
            // Only the first matching row is returned, so if a path is stored twice the result is
            // whichever row SQLite yields first. The cursor is closed by the try block.
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        }
    }

    private static ContentValues toValues(RecordItem record) {
        ContentValues values = new ContentValues();
        values.put("name", record.getName());
        values.put("duration", record.getLength());
        values.put("created", record.getCreatedAt());
        values.put("added", record.getAddedAt());
        values.put("removed", record.getRemovedAt());
        values.put("path", record.getPath());
        values.put("format", record.getFormat());
        values.put("size", record.getSize());
        values.put("sample_rate", record.getSampleRate());
        values.put("channels", record.getChannelCount());
        values.put("bitrate", record.getBitrate());
        // Booleans are stored as 1 or 0, and fromCursor reads them back by comparing with 1.
        values.put("bookmarked", record.isBookmarked() ? 1 : 0);
        values.put("waveform_processed", record.isWaveformProcessed() ? 1 : 0);
        // The amplitudes {3, 0, 12} are stored as "3,0,12". An empty array is stored as "", which
        // fromCursor turns back into an empty array.
        StringBuilder amps = new StringBuilder();
        for (int amp : record.getAmps()) {
            if (amps.length() > 0) amps.append(',');
            amps.append(amp);
        }
        values.put("amps", amps.toString());
        return values;
    }

    private static RecordItem fromCursor(Cursor c) {
        String text = c.getString(14);
        String[] parts = text.isEmpty() ? new String[0] : text.split(",");
        int[] amps = new int[parts.length];
        // Integer.parseInt throws NumberFormatException on any part that is not an integer.
        for (int i = 0; i < parts.length; i++) amps[i] = Integer.parseInt(parts[i]);
        return new RecordItem(c.getInt(0), c.getString(1), c.getLong(2), c.getLong(3), c.getLong(4), c.getLong(5),
                c.getString(6), c.getString(7), c.getLong(8), c.getInt(9), c.getInt(10), c.getInt(11),
                c.getInt(12) == 1, c.getInt(13) == 1, amps);
    }
}
