/*
 * Checks TrackMapper's conversions of one TrackInfo into a TrackEntity, a TrackRecord and
 * TrackItems, which route each field takes and that a null input gives null. It also checks how
 * the list helpers treat null elements.
 */
package app.core;

import static org.junit.Assert.*;

import app.db.TrackRecord;
import app.entity.TrackEntity;
import app.media.TrackInfo;
import app.ui.TrackItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TrackMapperTest {
    /**
     * Going by the assertions, the arguments are id 7, title, artist, duration 185400, path, album
     * id 11, album artist, album, artist id 13, genre, year 2020, track number 4 and date added
     * 99.
     */
    private final TrackInfo info = new TrackInfo(7, "Title", "Artist", 185400, "/a.mp3", 11, "Album artist",
            "Album", 13, "Genre", 2020, 4, 99);

    @Test
    public void entryCarriesEveryFieldAndTheFormattedSeconds() {
        TrackEntity e = TrackMapper.toEntry(info);
        assertEquals(7, e.getId());
        // An entry built from a TrackInfo always gets kind 1.
        assertEquals(1, e.getKind());
        assertEquals("Title", e.getTitle());
        assertEquals("Artist", e.getArtist());
        // The duration is read as milliseconds: 185400 ms is 185 s, which is 3 min 5 s, giving
        // "3:05".
        assertEquals("3:05", e.getDurationText());
        assertEquals(185400, e.getDuration());
        assertEquals("/a.mp3", e.getPath());
        assertEquals(11, e.getAlbumId());
        assertEquals("Album artist", e.getAlbumArtist());
        assertEquals("Album", e.getAlbum());
        assertEquals(13, e.getArtistId());
        assertEquals("Genre", e.getGenre());
        assertEquals(2020, e.getYear());
        assertEquals(4, e.getTrackNumber());
        assertEquals(99, e.getDateAdded());
        assertNull(TrackMapper.toEntry(null));
        // formatDuration takes seconds: 3661 s is 1 h 1 min 1 s, which gives "1:01:01".
        assertEquals("1:01:01", app.export.TimeUtils.formatDuration(3661));
    }

    @Test
    public void recordAndItemsKeepTheirFieldsAndFavouriteFlag() {
        TrackRecord r = TrackMapper.toRecord(info);
        // The record stores id, duration and both album and artist ids as long values, so the
        // expected list uses 7L, 185400L, 11L and 13L, while year stays an int.
        assertEquals(Arrays.asList(7L, "Title", "/a.mp3", "Artist", 185400L, "Album", 11L, 13L, "Genre", 2020),
                Arrays.asList(r.getId(), r.getTitle(), r.getPath(), r.getArtist(), r.getDuration(), r.getAlbum(),
                        r.getAlbumId(), r.getArtistId(), r.getGenre(), r.getYear()));
        // All four routes into TrackItem, whether from info, record, entity or favourite record,
        // must yield the same field values.
        for (TrackItem item : new TrackItem[]{TrackMapper.toItem(info), TrackMapper.toItemFromRecord(r),
                TrackMapper.toItemFromEntity(TrackMapper.toEntry(info)), TrackMapper.toFavoriteItem(r)}) {
            assertEquals(Arrays.asList("Title", "Artist", 185400L, "/a.mp3", "Album", 11L, 13L, "Genre", 2020),
                    Arrays.asList(item.title, item.artist, item.duration, item.path, item.album, item.albumId,
                            item.artistId, item.genre, item.year));
        }
        // Only toFavoriteItem sets the favourite flag.
        assertFalse(TrackMapper.toItemFromRecord(r).favorite);
        assertTrue(TrackMapper.toFavoriteItem(r).favorite);
        assertNull(TrackMapper.toItem(null));
        assertNull(TrackMapper.toItemFromRecord(null));
        assertNull(TrackMapper.toItemFromEntity(null));
        assertNull(TrackMapper.toFavoriteItem(null));
    }

    @Test
    public void listsKeepNullEntriesButRecordsSkipThem() {
        List<TrackInfo> list = Arrays.asList(info, null);
        // toEntries keeps a null slot for a null input, so its size stays 2; toRecords skips it,
        // giving 1.
        assertEquals(2, TrackMapper.toEntries(list).size());
        assertNull(TrackMapper.toEntries(list).get(1));
        assertEquals(1, TrackMapper.toRecords(list).size());
    }
}
