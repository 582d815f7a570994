package unnamed;

/**
 * The part of the core state a task runner needs: the connection flag it updates after each task
 * and the queue it runs asynchronous tasks on.
 */
public interface BlockingState {
    void setEnabled(boolean connected);

    TaskScheduler getTaskQueue();
}
