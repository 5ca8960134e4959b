/*
 * Holds one track as read from the media library in final fields with getters only. The duration
 * is kept in milliseconds, unlike RecordItem, which keeps microseconds, so a value needs
 * converting when it crosses between them.
 */
package app.media;

/**
 * A track as the media library describes it; the duration is in milliseconds.
 */
public class TrackInfo {
    private final long id;
    private final String title;
    private final String artist;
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
     * The parameters follow TrackEntity's order once kind and durationText are left out, but
     * TrackRecord puts path before artist. Nothing is checked, and null strings are stored as
     * given.
     */
    public TrackInfo(long id, String title, String artist, long duration, String path, long albumId, String albumArtist,
                     String album, long artistId, String genre, int year, int trackNumber, long dateAdded) {
        this.id = id;
        this.title = title;
        this.artist = artist;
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
    public String getTitle() { return title; }
    public String getArtist() { return artist; }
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
