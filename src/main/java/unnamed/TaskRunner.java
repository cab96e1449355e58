/*
 * Starts a task on its own background daemon thread (from DaemonThreadFactory) and returns at
 * once, so the caller (for example the add-key dialog) goes on while the task runs. A daemon
 * thread does not keep the process alive on its own.
 */
package unnamed;

public abstract class TaskRunner {

    public static final Thread run(Runnable task) {
        Thread thread = new DaemonThreadFactory().newThread(task);
        thread.start();
        return thread;
    }
}
