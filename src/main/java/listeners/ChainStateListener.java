package listeners;

/**
 * Told whether the hostname is valid, with the hostname ("" when it is not).
 */
public interface ChainStateListener {

    void onChainStateChanged(boolean isValid, String hostname);
}
