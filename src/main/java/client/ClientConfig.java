package client;

/**
 * Network settings of the feature-flag client; a null value is not set, so the default applies.
 */
public class ClientConfig {
    private final Integer timeout;
    private final Integer retryAttempts;

    public ClientConfig(Integer timeout, Integer retryAttempts) {
        this.timeout = timeout;
        this.retryAttempts = retryAttempts;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public Integer getRetryAttempts() {
        return retryAttempts;
    }
}
