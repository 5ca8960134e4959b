/*
 * An immutable value holding one audio file's duration, format, size, sample rate, channel count
 * and bitrate. All of them are set once in the constructor and read through getters.
 */
package v4;

/**
 * What the media framework reads of an audio file; the duration is in microseconds.
 */
public class AudioInfo {
    private final long duration;
    private final String format;
    private final long size;
    private final int sampleRate;
    private final int channelCount;
    private final int bitrate;

    public AudioInfo(long duration, String format, long size, int sampleRate, int channelCount, int bitrate) {
        this.duration = duration;
        this.format = format;
        this.size = size;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitrate = bitrate;
    }

    public long getDuration() { return duration; }
    public String getFormat() { return format; }
    public long getSize() { return size; }
    public int getSampleRate() { return sampleRate; }
    public int getChannelCount() { return channelCount; }
    public int getBitrate() { return bitrate; }
}
