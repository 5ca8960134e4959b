/*
 * Holds one recording as the store keeps it, in final fields with getters only. The recording
 * service uses the path to record into, and the record list uses the name and the length in
 * microseconds. The store's ids are ints, which is why the service narrows the stored long active
 * id.
 */
package data;

/**
 * One recording as the store keeps it; the duration is in microseconds and amps holds the
 * waveform.
 */
public class RecordItem {
    private final int id;
    private final String name;
    private final long duration;
    private final long createdAt;
    private final long addedAt;
    private final long removedAt;
    private final String path;
    private final String format;
    private final long size;
    private final int sampleRate;
    private final int channelCount;
    private final int bitrate;
    private final boolean bookmarked;
    private final boolean waveformProcessed;
    /**
     * The array is stored as passed and getAmps returns that same array, so a change a caller
     * makes to it shows in this record.
     */
    private final int[] amps;

    public RecordItem(int id, String name, long duration, long createdAt, long addedAt, long removedAt, String path,
                      String format, long size, int sampleRate, int channelCount, int bitrate, boolean bookmarked,
                      boolean waveformProcessed, int[] amps) {
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.createdAt = createdAt;
        this.addedAt = addedAt;
        this.removedAt = removedAt;
        this.path = path;
        this.format = format;
        this.size = size;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitrate = bitrate;
        this.bookmarked = bookmarked;
        this.waveformProcessed = waveformProcessed;
        this.amps = amps;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    /**
     * Returns the duration in microseconds; the record list divides it by 1,000,000 to show
     * seconds.
     */
    public long getLength() { return duration; }
    public long getCreatedAt() { return createdAt; }
    public long getAddedAt() { return addedAt; }
    public long getRemovedAt() { return removedAt; }
    public String getPath() { return path; }
    public String getFormat() { return format; }
    public long getSize() { return size; }
    public int getSampleRate() { return sampleRate; }
    public int getChannelCount() { return channelCount; }
    public int getBitrate() { return bitrate; }
    public boolean isBookmarked() { return bookmarked; }
    public boolean isRemote() { return bookmarked; }
    public boolean isWaveformProcessed() { return waveformProcessed; }
    public int[] getAmps() { return amps; }
}
