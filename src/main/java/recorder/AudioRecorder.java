/*
 * Records 16-bit samples from an AudioRecord into a WAV file. startRecording opens the device and
 * the file on the caller's thread and writes a 44-byte placeholder header. A background thread
 * then reads chunks, appends them little-endian, reports each chunk's peak, and on stop writes the
 * real header and closes everything. The volatile recording and paused flags are the only state
 * shared with that thread. A callback must be set first, because every path calls it.
 */
package recorder;

import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import errors.RecorderError;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records 16-bit PCM into a WAV file, from the microphone or, given a capture configuration
 * (API 29+), from the audio that apps play.
 */
public class AudioRecorder {
    /**
     * When null, the microphone is used.
     */
    private final AudioPlaybackCaptureConfiguration capture;
    private RecorderCallback callback;
    /**
     * volatile so the recording thread sees changes made from other threads by stop and pause.
     */
    private volatile boolean recording;
    private volatile boolean paused;

    public AudioRecorder() {
        this(null);
    }

    public AudioRecorder(AudioPlaybackCaptureConfiguration capture) {
        this.capture = capture;
    }

    public void setRecorderCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Starts writing into the file at path; progress comes every intervalMs of audio.
     */
    public void startRecording(String path, int intervalMs, int sampleRate, int channelConfig) {
        File file = new File(path);
        // Any channel mask other than stereo counts as one channel.
        int channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        // chunk is measured in samples per interval: 44100 Hz, mono and 100 ms give 4410. It is at
        // least 1 for tiny intervals.
        int chunk = Math.max(1, sampleRate * channels * intervalMs / 1000);
        AudioRecord record;
        RandomAccessFile out;
        try {
            AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(sampleRate).setChannelMask(channelConfig).build();
            // Buffer size in bytes: two per 16-bit sample, and never below the platform minimum.
            int buffer = Math.max(chunk * 2, AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT));
            AudioRecord.Builder builder = new AudioRecord.Builder().setAudioFormat(format).setBufferSizeInBytes(buffer);
            // The capture configuration applies only on API 29 and above. Below that, the
            // microphone is used even when a capture is given.
            if (capture != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setAudioPlaybackCaptureConfig(capture);
            } else {
                builder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            record = builder.build();
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IllegalStateException("The audio device could not be opened");
            }
            out = new RandomAccessFile(file, "rw");
            // Truncates any existing file, then reserves 44 zero bytes that writeHeader later
            // overwrites.
            out.setLength(0);
            out.write(new byte[44]);
            record.startRecording();
        } catch (Exception | OutOfMemoryError e) {
            callback.onError(new RecorderError("Recording could not start", e));
            // On failure no flags change and no thread starts.
            return;
        }
        recording = true;
        paused = false;
        callback.onRecordingStarted(file);
        new Thread(() -> record(record, out, file, chunk, sampleRate, channels), "AudioRecorder").start();
    }

    private void record(AudioRecord record, RandomAccessFile out, File file, int chunk, int sampleRate, int channels) {
        short[] samples = new short[chunk];
        byte[] bytes = new byte[chunk * 2];
        long start = System.currentTimeMillis();
        try {
            while (recording) {
                int read = record.read(samples, 0, chunk);
                if (read < 0) throw new IOException("Audio read failed: " + read);
                // While paused, audio is still read but thrown away, so paused time is left out of
                // the file. The progress timestamp, though, counts wall time since start, pauses
                // included.
                if (paused) continue;
                int max = 0;
                for (int i = 0; i < read; i++) {
                    // Low byte first: the sample -2 (0xFFFE) is written as FE FF.
                    bytes[2 * i] = (byte) samples[i];
                    bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                    // abs is taken on the int-promoted value, so -32768 gives 32768. max is the
                    // chunk's peak.
                    max = Math.max(max, Math.abs(samples[i]));
                }
                out.write(bytes, 0, read * 2);
                callback.onProgress(System.currentTimeMillis() - start, max);
            }
            // The header is written only on a normal stop. After an IOException the file keeps its
            // zeroed header.
            writeHeader(out, sampleRate, channels);
        } catch (IOException e) {
            callback.onError(new RecorderError("Recording failed", e));
        } finally {
            // Runs after success or error: clears the flags, frees the device and closes the file.
            // onRecordingStopped follows even after an error.
            recording = false;
            paused = false;
            record.stop();
            record.release();
            try {
                out.close();
            } catch (IOException e) {
                callback.onError(new RecorderError("Recording failed", e));
            }
        }
        callback.onRecordingStopped(file);
    }

    private static void writeHeader(RandomAccessFile out, int sampleRate, int channels) throws IOException {
        // The data size is the file length minus the header, held in an int.
        int data = (int) out.length() - 44;
        out.seek(0);
        out.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so reverseBytes produces WAV's little-endian fields.
        // The RIFF size, 36 + data, is the file length minus 8.
        out.writeInt(Integer.reverseBytes(36 + data));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        // An fmt chunk of 16 bytes, with format 1 meaning uncompressed PCM.
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        // Byte rate: 44100 Hz × 2 channels × 2 bytes = 176400.
        out.writeInt(Integer.reverseBytes(sampleRate * channels * 2));
        // Block align: bytes per frame across all channels.
        out.writeShort(Short.reverseBytes((short) (channels * 2)));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(data));
    }

    public void pauseRecording() {
        paused = true;
        // The callback runs on the caller's thread, whether or not a recording is running.
        callback.onRecordingPaused();
    }

    public void resumeRecording() {
        paused = false;
        callback.onRecordingResumed();
    }

    /**
     * Ends the recording; the file is finished and reported from the recording thread.
     */
    public void stopRecording() {
        // The thread notices the change once its current read returns. It then writes the header
        // and calls onRecordingStopped on the recording thread.
        recording = false;
    }
}
