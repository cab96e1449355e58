/*
 * The shared pool for network and other background jobs. Its threads come from
 * DaemonThreadFactory, which numbers them with threadCounter as atv-net-1, atv-net-2 and so on.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundExecutor {

    public static final AtomicInteger threadCounter = new AtomicInteger();

    /**
     * Starts threads as jobs arrive and lets idle ones end after a minute.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool(new DaemonThreadFactory());
}
