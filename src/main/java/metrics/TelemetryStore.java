package metrics;

import metricsmodel.OperationType;
import metricsmodel.Stats;

/**
 * Tracker that keeps its records in memory until they are taken.
 */
public class TelemetryStore implements TelemetryTracker {
    private Stats stats = new Stats();

    @Override
    public synchronized void recordSuccess(OperationType operation, long time) {
        stats.addSuccess(operation, time);
    }

    @Override
    public synchronized void recordError(OperationType operation, int code) {
        stats.addError(operation, code, 1);
    }

    @Override
    public synchronized void recordLatency(OperationType operation, long millis) {
        stats.addLatency(operation, millis);
    }

    /**
     * Returns the records kept so far and starts keeping anew.
     */
    public synchronized Stats takeStats() {
        Stats taken = stats;
        stats = new Stats();
        return taken;
    }
}
