package metrics;

import metricsmodel.Config;

/**
 * Gives the telemetry configuration to send.
 */
public interface ConfigProvider {
    Config getConfig();
}
