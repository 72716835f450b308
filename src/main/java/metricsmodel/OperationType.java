package metricsmodel;

/**
 * Operation a telemetry record is about.
 */
public enum OperationType {
    TELEMETRY
}
