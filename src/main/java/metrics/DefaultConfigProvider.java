package metrics;

import client.ClientConfig;

import metricsmodel.Config;

/**
 * Builds the configuration from the client's settings, each falling back to its default when the
 * client leaves it unset. The tracker's records are no part of it.
 */
public class DefaultConfigProvider implements ConfigProvider {
    private final ClientConfig clientConfig;
    private final int defaultTimeout;
    private final int defaultRetryAttempts;

    public DefaultConfigProvider(TelemetryStore store, ClientConfig clientConfig,
                                 int defaultTimeout, int defaultRetryAttempts) {
        this.clientConfig = clientConfig;
        this.defaultTimeout = defaultTimeout;
        this.defaultRetryAttempts = defaultRetryAttempts;
    }

    @Override
    public Config getConfig() {
        Integer timeout = clientConfig.getTimeout();
        Integer retryAttempts = clientConfig.getRetryAttempts();
        return new Config(timeout != null ? timeout : defaultTimeout,
                retryAttempts != null ? retryAttempts : defaultRetryAttempts);
    }
}
