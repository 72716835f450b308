package metrics;

import metricsmodel.Stats;

import serialization.Serializer;

import storage.StatsStore;

/**
 * Moves the tracker's records into the stats store, so records given out but never cleared are
 * sent again with the next ones, also after a restart.
 */
public class DefaultStatsProvider implements StatsProvider {
    private final TelemetryStore store;
    private final StatsStore statsStore;
    private final Serializer serializer;

    public DefaultStatsProvider(TelemetryStore store, StatsStore statsStore, Serializer serializer) {
        this.store = store;
        this.statsStore = statsStore;
        this.serializer = serializer;
    }

    @Override
    public Stats getStats() {
        String kept = statsStore.load();
        Stats stats = kept != null ? serializer.fromJson(kept, Stats.class) : new Stats();
        stats.addAll(store.takeStats());
        statsStore.save(serializer.toJson(stats));
        return stats;
    }

    @Override
    public void clearStats() {
        statsStore.clear();
    }
}
