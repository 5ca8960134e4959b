package keymap;

/**
 * Where the keys lie on the drum, in fractions of the frame's width: the centre note and a ring
 * of notes around it.
 */
public enum KeyMapStyle {
    /**
     * The ring's inner edge at 0.34 - 0.11 = 0.23 lies beyond the centre's 0.16, so key 0 never
     * overlaps a ring key.
     */
    DEFAULT(0.16f, 0.34f, 0.11f, 8);

    final float centerRadius;
    final float ringRadius;
    final float keyRadius;
    final int ringKeys;

    KeyMapStyle(float centerRadius, float ringRadius, float keyRadius, int ringKeys) {
        this.centerRadius = centerRadius;
        this.ringRadius = ringRadius;
        this.keyRadius = keyRadius;
        this.ringKeys = ringKeys;
    }
}
