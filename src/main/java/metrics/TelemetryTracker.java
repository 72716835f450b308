package metrics;

import metricsmodel.OperationType;

/**
 * Takes telemetry records of operations.
 */
public interface TelemetryTracker {

    /**
     * Records that the operation succeeded at the given time (epoch milliseconds).
     */
    void recordSuccess(OperationType operation, long time);

    /**
     * Records that the operation failed with the given HTTP code.
     */
    void recordError(OperationType operation, int code);

    /**
     * Records how long one run of the operation took, in milliseconds.
     */
    void recordLatency(OperationType operation, long millis);
}
