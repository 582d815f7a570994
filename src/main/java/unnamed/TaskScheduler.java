package unnamed;

/**
 * The core's background queue; tasks run one at a time in the order they were queued.
 */
public interface TaskScheduler {
    void execute(Runnable task);
}
