package metrics;

import metricsmodel.Stats;

/**
 * Gives the telemetry stats to send, and forgets them once they are sent.
 */
public interface StatsProvider {

    /**
     * Returns every record not yet cleared.
     */
    Stats getStats();

    /**
     * Forgets the records the last getStats returned.
     */
    void clearStats();
}
