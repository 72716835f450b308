package sync;

/**
 * The sync settings the sharing screen shows beside its filters.
 */
public class SyncSettings {
}
