/*
 * Starts a task on its own background daemon thread and returns at once, so the caller (for
 * example the add-key dialog) goes on while the task runs. A daemon thread does not keep the
 * process alive on its own.
 */
package unnamed;

public abstract class TaskRunner {

    public static final Thread run(Runnable task) {
        Thread thread = new Thread(task, "launcher-task");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
