/*
 * Immutable outcome of one task run: its kind and whether it succeeded. The private constructor
 * leaves the success and failure factories as the way callers build one.
 */
package taskexec;

/**
 * Outcome of one task run.
 */
public final class TaskResult {
    private final TaskKind kind;
    private final boolean success;

    private TaskResult(TaskKind kind, boolean success) {
        this.kind = kind;
        this.success = success;
    }

    public static TaskResult success(TaskKind kind) {
        return new TaskResult(kind, true);
    }

    public static TaskResult failure(TaskKind kind) {
        return new TaskResult(kind, false);
    }

    public TaskKind getKind() {
        return kind;
    }

    public boolean isSuccess() {
        return success;
    }
}
