package errors;

/**
 * A change that cannot be stored for sync: the row it changes is gone, removed by a sync.
 */
public class SyncException extends Exception {

    public SyncException(String message) {
        super(message);
    }
}
