/*
 * Holds one stored track row in final fields with getters only. It carries two values the
 * media-side TrackInfo lacks: kind and the preformatted durationText beside the raw duration.
 */
package app.entity;

/**
 * A stored track row; durationText is the formatted form of duration.
 */
public class TrackEntity {
    private final long id;
    private final int kind;
    private final String title;
    private final String artist;
    private final String durationText;
    private final long duration;
    private final String path;
    private final long albumId;
    private final String albumArtist;
    private final String album;
    private final long artistId;
    private final String genre;
    private final int year;
    private final int trackNumber;
    private final long dateAdded;

    /**
     * Takes fifteen arguments with no checks. kind comes right after id, and durationText sits
     * between artist and duration. Several neighbours share a type (title, artist and durationText
     * are strings; albumId, artistId and dateAdded are longs), so a swapped argument compiles and
     * is stored as given. Nothing ties durationText to duration, so the caller must pass matching
     * values.
     */
    public TrackEntity(long id, int kind, String title, String artist, String durationText, long duration, String path,
                       long albumId, String albumArtist, String album, long artistId, String genre, int year,
                       int trackNumber, long dateAdded) {
        this.id = id;
        this.kind = kind;
        this.title = title;
        this.artist = artist;
        this.durationText = durationText;
        this.duration = duration;
        this.path = path;
        this.albumId = albumId;
        this.albumArtist = albumArtist;
        this.album = album;
        this.artistId = artistId;
        this.genre = genre;
        this.year = year;
        this.trackNumber = trackNumber;
        this.dateAdded = dateAdded;
    }

    public long getId() { return id; }
    public int getKind() { return kind; }
    public String getTitle() { return title; }
    public String getArtist() { return artist; }
    public String getDurationText() { return durationText; }
    public long getDuration() { return duration; }
    public String getPath() { return path; }
    public long getAlbumId() { return albumId; }
    public String getAlbumArtist() { return albumArtist; }
    public String getAlbum() { return album; }
    public long getArtistId() { return artistId; }
    public String getGenre() { return genre; }
    public int getYear() { return year; }
    public int getTrackNumber() { return trackNumber; }
    public long getDateAdded() { return dateAdded; }
}
