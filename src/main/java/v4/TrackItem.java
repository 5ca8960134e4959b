/*
 * Describes one recording file for the records list. Name, path, length, MIME type, channel count,
 * sample rate and bit rate are fixed at construction.
 */
package v4;

/**
 * A recording file as the records list shows it; the length is in microseconds.
 */
public class TrackItem {
    private final String name;
    private final String path;
    private final long length;
    private final String mimeType;
    private final int channels;
    private final int sampleRate;
    private final int bitRate;
    /**
     * The only field that can change after construction. It stays false until setInStore is
     * called.
     */
    private boolean inStore;

    public TrackItem(String name, String path, long length, String mimeType, int channels, int sampleRate,
                     int bitRate) {
        this.name = name;
        this.path = path;
        this.length = length;
        this.mimeType = mimeType;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
    }

    public String getName() { return name; }
    public String getPath() { return path; }
    public long getLength() { return length; }
    public String getMimeType() { return mimeType; }
    public int getChannels() { return channels; }
    public int getSampleRate() { return sampleRate; }
    public int getBitRate() { return bitRate; }
    public boolean isInStore() { return inStore; }

    public void setInStore(boolean inStore) {
        this.inStore = inStore;
    }
}
