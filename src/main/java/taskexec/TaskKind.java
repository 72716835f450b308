package taskexec;

/**
 * Which kind of task a TaskResult comes from.
 */
public enum TaskKind {
    GENERIC_TASK,
    TELEMETRY_CONFIG_TASK,
    TELEMETRY_STATS_TASK
}
