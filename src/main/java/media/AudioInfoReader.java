/*
 * Reads an audio file's duration, MIME type, size, sample rate, channels and bitrate through
 * MediaExtractor. If that fails, it falls back to zeros and the extension's type. The extractor is
 * released in both cases.
 */
package media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;

import logging.Logger;
import mime.MimeTypeUtil;
import v4.AudioInfo;

public final class AudioInfoReader {

    /**
     * Reads the first track's format through MediaExtractor; a file it can't read gives zeros and
     * the type of its extension.
     */
    public static AudioInfo readInfo(File file) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getAbsolutePath());
            // Only track 0 is examined. A file with no tracks throws here, and the catch below
            // handles it.
            MediaFormat format = extractor.getTrackFormat(0);
            int sampleRate = getInt(format, MediaFormat.KEY_SAMPLE_RATE);
            int channels = getInt(format, MediaFormat.KEY_CHANNEL_COUNT);
            // A missing bitrate is estimated as 16-bit PCM, for example 44100 Hz × 2 channels × 16
            // = 1,411,200 bits per second.
            int bitrate = format.containsKey(MediaFormat.KEY_BIT_RATE) ? getInt(format, MediaFormat.KEY_BIT_RATE)
                    : sampleRate * channels * 16;
            // KEY_DURATION is in microseconds.
            return new AudioInfo(format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0,
                    format.getString(MediaFormat.KEY_MIME), file.length(), sampleRate, channels, bitrate);
        } catch (Exception e) {
            Logger.error(e);
            return new AudioInfo(0, MimeTypeUtil.getMimeType(file), file.length(), 0, 0, 0);
        } finally {
            extractor.release();
        }
    }

    private static int getInt(MediaFormat format, String key) {
        // A missing key reads as 0.
        return format.containsKey(key) ? format.getInteger(key) : 0;
    }
}
