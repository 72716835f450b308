package events;

import client.SdkClient;

/**
 * Reacts to a feature-flag SDK event with the client it came from.
 */
public interface EventHandler {

    /**
     * Called off the main thread.
     */
    void handle(SdkClient client);

    /**
     * Called on the main thread, for work that touches views.
     */
    void handleUpdate(SdkClient client);
}
