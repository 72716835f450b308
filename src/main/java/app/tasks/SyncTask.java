package app.tasks;

import client.SdkClient;

import events.EventHandler;

import taskexec.ExecutableTask;
import taskexec.TaskKind;
import taskexec.TaskResult;

/**
 * Runs one sync step on the event handler with the same client each time. When update is true it
 * calls handleUpdate, otherwise it calls handle. Any Exception becomes a GENERIC_TASK failure
 * result instead of propagating.
 */
class SyncTask implements ExecutableTask {
    private final EventHandler engine;
    private final SdkClient client;
    private final boolean update;

    SyncTask(EventHandler engine, SdkClient client, boolean update) {
        this.engine = engine;
        this.client = client;
        this.update = update;
    }

    public TaskResult execute() {
        try {
            if (update) {
                engine.handleUpdate(client);
            } else {
                engine.handle(client);
            }
            return TaskResult.success(TaskKind.GENERIC_TASK);
        } catch (Exception e) {
            return TaskResult.failure(TaskKind.GENERIC_TASK);
        }
    }
}
