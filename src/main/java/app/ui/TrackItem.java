/*
 * Holds a track ready for display in public final fields with no getters. Unlike the other track
 * classes it adds a favorite flag and has no id.
 */
package app.ui;

/**
 * A track as a list shows it.
 */
public class TrackItem {
    public final String title;
    public final String artist;
    public final long duration;
    public final String path;
    public final String album;
    public final long albumId;
    public final long artistId;
    public final String genre;
    public final int year;
    public final boolean favorite;

    public TrackItem(String title, String artist, long duration, String path, String album, long albumId,
                     long artistId, String genre, int year, boolean favorite) {
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.path = path;
        this.album = album;
        this.albumId = albumId;
        this.artistId = artistId;
        this.genre = genre;
        this.year = year;
        this.favorite = favorite;
    }
}
