package client;

/**
 * Stands in for the outside feature-flag SDK's client, which cannot be had. The app only hands it
 * to its event handlers, so nothing is called on it.
 */
public class SdkClient {
}
