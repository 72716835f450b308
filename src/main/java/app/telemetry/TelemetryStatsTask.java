/*
 * Takes the current Stats from the StatsProvider, sends them through the DataSender, and clears
 * them only after a send that does not throw. Each attempt is reported to the TelemetryTracker as
 * a success timestamp or a SendException code. Latency is recorded in every case, and the result
 * is tagged TELEMETRY_STATS_TASK.
 */
package app.telemetry;

import checks.Checks;

import http.DataSender;
import http.SendException;

import logging.Logger;

import metrics.StatsProvider;
import metrics.TelemetryTracker;

import metricsmodel.OperationType;
import metricsmodel.Stats;

import taskexec.ExecutableTask;
import taskexec.TaskKind;
import taskexec.TaskResult;

/**
 * Task for sending telemetry statistics.
 */
public class TelemetryStatsTask implements ExecutableTask {
    private final DataSender statsService;
    private final StatsProvider statsCollector;
    private final TelemetryTracker telemetryTracker;

    public TelemetryStatsTask(DataSender statsService,
                              StatsProvider statsCollector,
                              TelemetryTracker telemetryTracker) {
        this.statsService = Checks.notNull(statsService);
        this.statsCollector = Checks.notNull(statsCollector);
        this.telemetryTracker = Checks.notNull(telemetryTracker);
    }

    @Override
    public TaskResult execute() {
        long startTime = System.currentTimeMillis();
        try {
            Stats statistics = statsCollector.getStats();
            statsService.send(statistics);
            // Runs only after send returns, so a SendException skips clearStats and leaves the
            // provider's stats as they were.
            statsCollector.clearStats();
            // The value passed is the current timestamp, not a duration.
            telemetryTracker.recordSuccess(OperationType.TELEMETRY, System.currentTimeMillis());
            return TaskResult.success(TaskKind.TELEMETRY_STATS_TASK);
        } catch (SendException error) {
            Logger.error(error);
            telemetryTracker.recordError(OperationType.TELEMETRY, error.getCode());
            return TaskResult.failure(TaskKind.TELEMETRY_STATS_TASK);
        } finally {
            // Recorded in the finally block, so failed and thrown sends also add their elapsed
            // milliseconds.
            telemetryTracker.recordLatency(OperationType.TELEMETRY, System.currentTimeMillis() - startTime);
        }
    }
}
