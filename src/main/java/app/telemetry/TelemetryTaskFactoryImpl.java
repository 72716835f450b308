/*
 * Builds the config and stats providers once in the constructor from the given stores, serializer,
 * timeout and retry count. Every task it creates shares those providers, the two senders and one
 * tracker. The TelemetryStore argument feeds both providers and is also kept as the
 * TelemetryTracker. The constructor checks nothing for null; the Checks.notNull calls in each
 * task's constructor catch nulls only when a task is created.
 */
package app.telemetry;

import client.ClientConfig;

import http.DataSender;

import metrics.ConfigProvider;
import metrics.DefaultConfigProvider;
import metrics.DefaultStatsProvider;
import metrics.StatsProvider;
import metrics.TelemetryStore;
import metrics.TelemetryTracker;

import serialization.Serializer;

import storage.StatsStore;

public class TelemetryTaskFactoryImpl implements TelemetryTaskFactory {
    private final DataSender configService;
    private final ConfigProvider configProvider;

    private final DataSender statsService;
    private final StatsProvider statsCollector;

    private final TelemetryTracker telemetryTracker;

    public TelemetryTaskFactoryImpl(
            DataSender configService,
            DataSender statsService,
            TelemetryStore telemetryTracker,
            ClientConfig configStore,
            StatsStore statsStore,
            Serializer serializer,
            int defaultTimeout,
            int defaultRetryAttempts) {
        this.configService = configService;
        // The timeout and retry count go only to the config provider.
        configProvider =
                new DefaultConfigProvider(
                        telemetryTracker,
                        configStore,
                        defaultTimeout,
                        defaultRetryAttempts);

        this.statsService = statsService;
        // The stats provider reads the same TelemetryStore and the StatsStore, using the
        // serializer.
        statsCollector =
                new DefaultStatsProvider(
                        telemetryTracker,
                        statsStore,
                        serializer);

        this.telemetryTracker = telemetryTracker;
    }

    @Override
    public TelemetryConfigTask createConfigTask() {
        // Each call makes a new task, but all tasks share the provider and the tracker.
        return new TelemetryConfigTask(configService, configProvider, telemetryTracker);
    }

    @Override
    public TelemetryStatsTask createStatsTask() {
        // Stats tasks share one collector, so a successful send from one task clears the stats for
        // the others too.
        return new TelemetryStatsTask(statsService, statsCollector, telemetryTracker);
    }
}
