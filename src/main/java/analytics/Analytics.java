/*
 * A single process-wide instance turns each sync, encryption, offer and account-link event into
 * one Timber info line. Nothing but the eagerly built instance is held, so calls need no order and
 * can come from any caller holding getInstance().
 */
package analytics;

import timber.log.Timber;

/**
 * Analytics: records each event it is given through Timber.
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void sendSyncFailed(int httpCode, String reason) {
        Timber.i("Sync failed: %d, %s", httpCode, reason);
    }

    /**
     * The event enum prints through its constant name, and the version gets a v prefix: DECRYPTION
     * with version 3 gives "Encryption error: DECRYPTION, <type> <id>, v3".
     */
    public void sendEncryptionError(AnalyticsEvents.EncryptionEvent event, String type, int remoteId, int version) {
        Timber.i("Encryption error: %s, %s %d, v%d", event, type, remoteId, version);
    }

    public void sendSyncCompleted() {
        Timber.i("Sync completed");
    }

    public void trackFirstViewAttach() {
        Timber.i("Student offer shown");
    }

    public void trackObtainTrialClick() {
        Timber.i("Obtain trial clicked");
    }

    /**
     * trialDays is a String, printed as given.
     */
    public void trackLinkAccount(String username, AnalyticsEvents.Screen screen, AnalyticsEvents.Source source,
                                 boolean isNewAccount, String trialDays) {
        Timber.i("Account linked: %s, %s, %s, %b, %s", username, screen, source, isNewAccount, trialDays);
    }
}
