package analytics;

import timber.log.Timber;

/**
 * Tracks promotion events: records each one it is given through Timber.
 */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackPromotionShown(String sessionId) {
        Timber.i("Promotion shown: %s", sessionId);
    }
}
