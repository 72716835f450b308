package app.tasks;

import checks.Checks;

import client.SdkClient;

import events.EventHandler;

import taskexec.ExecutableTask;
import taskexec.TaskScheduler;

/**
 * Runs one sync round in two steps that share the handler and client: a pull SyncTask given to
 * scheduler.submit, then a push SyncTask given to scheduler.post.
 */
public class ChainedSyncTask implements Task {
    private final TaskScheduler scheduler;
    private final ExecutableTask pullTask;
    private final ExecutableTask pushTask;

    public ChainedSyncTask(TaskScheduler scheduler, EventHandler engine, SdkClient client) {
        this.scheduler = Checks.notNull(scheduler);
        pullTask = new SyncTask(engine, client, false);
        pushTask = new SyncTask(engine, client, true);
    }

    @Override
    public void execute() {
        // The pull step, with update false, is handed over before the push step is posted.
        scheduler.submit(pullTask, null);
        scheduler.post(pushTask);
    }
}
