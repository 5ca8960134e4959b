/*
 * Static converters between track representations: TrackInfo becomes a TrackEntity, a TrackRecord
 * or a TrackItem, and TrackRecord and TrackEntity also become TrackItems. Each single-item method
 * returns null for null input, but the list versions differ, since toEntries keeps null entries in
 * place while toRecords drops them. Only toFavoriteItem passes true as the last TrackItem
 * argument; every other item conversion passes false.
 */
package app.core;

import app.export.TimeUtils;
import app.media.TrackInfo;
import app.ui.TrackItem;
import app.db.TrackRecord;
import app.entity.TrackEntity;

import java.util.ArrayList;
import java.util.List;

public class TrackMapper {
    /**
     * @param info Track information data.
     * @return TrackEntity, or null if info is null.
     * */
    public static TrackEntity toEntry(TrackInfo info) {
        if (info == null) return null;
        // The second argument is fixed at 1; the fifth is the duration divided by 1000 with
        // integer division and then formatted, so 185000 passes 185 to TimeUtils.formatDuration
        // while the raw duration follows as the sixth.
        return new TrackEntity(
                info.getId(),
                1,
                info.getTitle(),
                info.getArtist(),
                TimeUtils.formatDuration(info.getDuration()/1000L),
                info.getDuration(),
                info.getPath(),
                info.getAlbumId(),
                info.getAlbumArtist(),
                info.getAlbum(),
                info.getArtistId(),
                info.getGenre(),
                info.getYear(),
                info.getTrackNumber(),
                info.getDateAdded());
    }

    /**
     * @param list TrackInfo list.
     * @return TrackEntity list.
     * */
    public static List<TrackEntity> toEntries(List<TrackInfo> list) {
        // The list must be non-null; capacity is presized to the input size, and a null element
        // yields a null entry at the same index, so output indexes line up with the input.
        List<TrackEntity> result = new ArrayList<>(list.size());
        for (int i=0;i<list.size();i++)
            result.add(toEntry(list.get(i)));
        return result;
    }

    /**
     * @param info TrackInfo metadata and properties.
     * @return TrackItem, or null if info is null.
     * */
    public static TrackItem toItem(TrackInfo info) {
        if (info == null) return null;
        // Unlike toEntry this copies no id, track number or date added, and the final argument is
        // false.
        return new TrackItem(
                info.getTitle(),
                info.getArtist(),
                info.getDuration(),
                info.getPath(),
                info.getAlbum(),
                info.getAlbumId(),
                info.getArtistId(),
                info.getGenre(),
                info.getYear(),
                false);
    }

    public static TrackItem toItemFromRecord(TrackRecord record){
        if (record == null) return null;
        return new TrackItem(
                record.getTitle(),
                record.getArtist(),
                record.getDuration(),
                record.getPath(),
                record.getAlbum(),
                record.getAlbumId(),
                record.getArtistId(),
                record.getGenre(),
                record.getYear(),
                false);
    }

    public static TrackItem toItemFromEntity(TrackEntity track) {
        if (track == null) return null;
        return new TrackItem(
                track.getTitle(),
                track.getArtist(),
                track.getDuration(),
                track.getPath(),
                track.getAlbum(),
                track.getAlbumId(),
                track.getArtistId(),
                track.getGenre(),
                track.getYear(),
                false);
    }

    public static TrackItem toFavoriteItem(TrackRecord track){
        if (track == null) return null;
        // Same field order as toItemFromRecord, differing only in passing true as the final
        // argument.
        return new TrackItem(
            track.getTitle(),
            track.getArtist(),
            track.getDuration(),
            track.getPath(),
            track.getAlbum(),
            track.getAlbumId(),
            track.getArtistId(),
            track.getGenre(),
            track.getYear(),
            true
        );
    }

    /**
     * @param info Track information data.
     * @return TrackRecord, or null if info is null.
     * */
    public static TrackRecord toRecord(TrackInfo info) {
        if (info == null) return null;
        // Argument order differs from the TrackEntity constructor: path comes before artist here.
        return new TrackRecord(
                info.getId(),
                info.getTitle(),
                info.getPath(),
                info.getArtist(),
                info.getDuration(),
                info.getAlbum(),
                info.getAlbumId(),
                info.getArtistId(),
                info.getGenre(),
                info.getYear()
        );
    }

    /**
     * @param list TrackInfo list.
     * @return A TrackRecord list.
     * */
    public static List<TrackRecord> toRecords(List<TrackInfo> list) {
        // Not presized because null inputs are skipped, so the result can be shorter than the
        // input and indexes need not match.
        List<TrackRecord> records = new ArrayList<>();
        // A null list throws NullPointerException from this loop.
        for (TrackInfo track : list) {
            TrackRecord r = toRecord(track);
            if (r != null) records.add(r);
        }
        return records;
    }

}
