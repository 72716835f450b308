package taskexec;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on a background executor or on the main thread.
 */
public class TaskScheduler {
    private final Executor background;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the result of a submitted task, on the thread that ran it.
     */
    public interface Listener {
        void onTaskDone(TaskResult result);
    }

    public TaskScheduler(Executor background) {
        this.background = background;
    }

    /**
     * Runs the task on the background executor; a non-null listener gets its result.
     */
    public void submit(ExecutableTask task, Listener listener) {
        background.execute(() -> {
            TaskResult result = task.execute();
            if (listener != null) {
                listener.onTaskDone(result);
            }
        });
    }

    /**
     * Runs the task on the main thread after what is already queued there.
     */
    public void post(ExecutableTask task) {
        mainHandler.post(task::execute);
    }
}
