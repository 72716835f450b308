package app.tasks;

import events.EventHandler;
import events.SdkEvent;

import taskexec.TaskScheduler;

public abstract class TaskFactory {

    /**
     * Creates a task for a given event.
     *
     * @param scheduler      Scheduler instance to execute tasks.
     * @param event          Event that occurred.
     * @param engine         Handler invoked by the task.
     * @param resultHolder   Holder of the value passed to the handler.
     * @return Task implementation for the given event.
     * @throws IllegalArgumentException if an unsupported event was provided.
     */
    public static Task create(TaskScheduler scheduler,
                              SdkEvent event,
                              EventHandler engine,
                              ResultHolder resultHolder) {
        // These four events all produce the same chained task. Any other event throws
        // IllegalArgumentException, and a null event throws NullPointerException.
        switch (event) {
            case SDK_READY_FROM_CACHE:
            case SDK_UPDATE:
            case SDK_READY:
            case SDK_READY_TIMED_OUT:
                // The holder is read now. A later setResult does not change this task's client.
                return new ChainedSyncTask(
                        scheduler,
                        engine,
                        resultHolder.getResult());
        }
        throw new IllegalArgumentException();
    }
}
