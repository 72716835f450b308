package metricsmodel;

/**
 * Telemetry configuration report: the network settings the client runs with.
 */
public class Config {
    private final int timeout;
    private final int retryAttempts;

    public Config(int timeout, int retryAttempts) {
        this.timeout = timeout;
        this.retryAttempts = retryAttempts;
    }
}
