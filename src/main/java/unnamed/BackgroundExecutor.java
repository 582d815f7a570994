package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Thread pool for background work: core and maximum pool size, idle threads kept for keepAliveMs. */
public final class BackgroundExecutor extends ThreadPoolExecutor {

	public BackgroundExecutor(BlockingQueue<Runnable> queue, int corePoolSize, int maximumPoolSize, int keepAliveMs) {
		super(corePoolSize, maximumPoolSize, keepAliveMs, TimeUnit.MILLISECONDS, queue);
	}
}
