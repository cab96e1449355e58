/*
 * Creates daemon threads named "atv-net-" plus the next value of the counter shared in
 * BackgroundExecutor. Because they are daemon threads, they do not keep the process alive on their
 * own.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "atv-net-" + BackgroundExecutor.threadCounter.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
