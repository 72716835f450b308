/*
 * Sends the configuration from the ConfigProvider through the DataSender and returns a result
 * tagged TELEMETRY_CONFIG_TASK. The shared TelemetryTracker records a success time or an error
 * code under OperationType.TELEMETRY, plus the latency of every attempt.
 */
package app.telemetry;

import checks.Checks;

import http.DataSender;
import http.SendException;

import logging.Logger;

import metrics.ConfigProvider;
import metrics.TelemetryTracker;

import metricsmodel.OperationType;

import taskexec.ExecutableTask;
import taskexec.TaskKind;
import taskexec.TaskResult;

/**
 * Task that sends the telemetry configuration.
 */
public class TelemetryConfigTask implements ExecutableTask {
    private final DataSender configService;
    private final ConfigProvider configProvider;
    private final TelemetryTracker telemetryTracker;

    public TelemetryConfigTask(DataSender configService, ConfigProvider configProvider, TelemetryTracker telemetryTracker) {
        this.configService = Checks.notNull(configService);
        this.configProvider = Checks.notNull(configProvider);
        this.telemetryTracker = Checks.notNull(telemetryTracker);
    }

    @Override
    public TaskResult execute() {
        long startTime = System.currentTimeMillis();
        try {
            configService.send(configProvider.getConfig());
            // The second argument is the current timestamp, not the elapsed time.
            telemetryTracker.recordSuccess(OperationType.TELEMETRY, System.currentTimeMillis());
            return TaskResult.success(TaskKind.TELEMETRY_CONFIG_TASK);
        } catch (SendException error) {
            Logger.error(error);
            telemetryTracker.recordError(OperationType.TELEMETRY, error.getCode());
            return TaskResult.failure(TaskKind.TELEMETRY_CONFIG_TASK);
        } finally {
            // The finally block records elapsed milliseconds on success, on SendException and on
            // any other exception; a start of 1000 and an end of 1250 records 250.
            telemetryTracker.recordLatency(OperationType.TELEMETRY, System.currentTimeMillis() - startTime);
        }
    }
}
