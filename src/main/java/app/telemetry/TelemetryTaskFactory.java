package app.telemetry;

/**
 * Factory interface for creating telemetry configuration and statistics tasks.
 */
public interface TelemetryTaskFactory {
    /**
     * Creates telemetry configuration task.
     * @return Telemetry configuration task.
     */
    TelemetryConfigTask createConfigTask();

    /**
     * Creates telemetry statistics task.
     * @return Telemetry statistics task.
     */
    TelemetryStatsTask createStatsTask();
}
