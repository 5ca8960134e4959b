package app.core;

/**
 * Fixed sizes shared by the recorder and the records.
 */
public final class Defaults {
    /**
     * Number of waveform points kept for a long recording.
     */
    public static int getSampleSlots() {
        // Every long recording gets this same count, whatever its length.
        return 1000;
    }
}
