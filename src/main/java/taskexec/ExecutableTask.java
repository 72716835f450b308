package taskexec;

/**
 * Work a TaskScheduler runs.
 */
public interface ExecutableTask {

    /**
     * Runs the work and tells how it went.
     */
    TaskResult execute();
}
