/*
 * Groups the enum types that analytics calls take as arguments. Analytics prints the
 * EncryptionEvent, Screen and Source it receives through their constant names, so renaming one of
 * those constants changes the logged text.
 */
package analytics;

/**
 * The values analytics events carry.
 */
public final class AnalyticsEvents {

    /**
     * No instances; the class only holds the nested enums.
     */
    private AnalyticsEvents() {
    }

    public enum SyncFailReason {
        BACKEND_API_ISNT_AVAILABLE_MINUS_CANT_FETCH_USER_INFO_FOR_SYNC,
        SERIALIZATION_ERROR
    }

    public enum EncryptionEvent {
        DECRYPTION
    }

    public enum Screen {
        STUDENT_SCREEN
    }

    public enum Source {
        EMAIL
    }

    public enum ActionType {
        IMPORT, COPY, MOVE, CREATE
    }

    public enum ConflictResolution {
        COPY, MOVE, CANCEL
    }

    public enum CredentialsMode {
        CREDENTIALS, MULTI_KEY, NO_CREDENTIALS
    }

    public enum EntityOwnership {
        PERSONAL, NOT_MINUSPERSONAL
    }

    /**
     * Has the same constants as EntityOwnership but is a separate type, so a value of one cannot
     * be passed where the other is expected.
     */
    public enum Ownership {
        PERSONAL, NOT_MINUSPERSONAL
    }

    public enum EntityType {
        HOST, GROUP, SNIPPET, SNIPPET_PACKAGE, KNOWN_HOST, PORT_FORWARDING_RULE, IDENTITY, PRIVATE_KEY
    }

    public enum RemovalResolution {
        MOVE, REMOVE, CANCEL
    }

    public enum WayToMove {
        EDIT_FORM, CONTEXT_MENU
    }
}
