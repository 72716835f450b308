package app.tasks;

/**
 * Unit of work produced by TaskFactory for an SDK event.
 */
public interface Task {

    /**
     * Executes the related work.
     */
    public void execute();
}
