/*
 * Callback contract for player events: play, stop, seek to a position and volume changes.
 */
package app.core;

public interface PlayerCallback {
    void onPlay();
    void onStop();
    void onSeek(int position);
    void onVolume(int value);
}
