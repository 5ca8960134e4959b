package recording;

/**
 * Interface defining methods for handling lifecycle events.
 * This allows objects to respond to start and stop actions.
 */
public interface LifecycleCallback {

    /**
     * Called when the lifecycle starts.
     */
    void start();

    /**
     * Called when the lifecycle stops.
     */
    void stop();
}
