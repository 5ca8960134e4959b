/*
 * Lazily creates one DefaultOptions on the first getInstance call and returns that same instance
 * afterwards.
 */
package v;

public abstract class Options {
    private static Options def = null;

    public static Options getInstance() {
        if (def == null) {
            def = new DefaultOptions();
        }
        return def;
    }
}
