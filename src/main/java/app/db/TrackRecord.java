/*
 * Holds one track's database values in final fields with getters only, so a record never changes
 * once built. To change a value, build a new record.
 */
package app.db;

/**
 * A track as the database keeps it.
 */
public class TrackRecord {
    private final long id;
    private final String title;
    private final String path;
    private final String artist;
    private final long duration;
    private final String album;
    private final long albumId;
    private final long artistId;
    private final String genre;
    private final int year;

    /**
     * The parameter order differs from TrackInfo and TrackEntity: path comes before artist here,
     * and duration comes after artist. Arguments passed in their order would land in the wrong
     * fields with no error, since title, path and artist are all strings.
     */
    public TrackRecord(long id, String title, String path, String artist, long duration, String album, long albumId,
                       long artistId, String genre, int year) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.artist = artist;
        this.duration = duration;
        this.album = album;
        this.albumId = albumId;
        this.artistId = artistId;
        this.genre = genre;
        this.year = year;
    }

    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getPath() { return path; }
    public String getArtist() { return artist; }
    public long getDuration() { return duration; }
    public String getAlbum() { return album; }
    public long getAlbumId() { return albumId; }
    public long getArtistId() { return artistId; }
    public String getGenre() { return genre; }
    public int getYear() { return year; }
}
