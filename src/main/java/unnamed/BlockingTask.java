/*
 * Runs an abstract compute step and gives its result or failure to the caller of execute, either
 * inline or on a new worker thread that the caller blocks on. In async mode the fields are shared
 * between the calling thread and the worker. Execute resets them under the instance monitor,
 * starts the worker, and waits until the worker sets finished and calls notifyAll inside the same
 * monitor. Failures are rethrown so the caller sees them as if compute had run on its own thread.
 */
package unnamed;

import com.fenvarex.LHException;

/**
 * Base class for tasks whose result is computed, optionally in a separate thread.
 *
 * @param <R> a type of result
 */
public abstract class BlockingTask<R> {

    private R result = null;
    private Throwable error = null;
    private boolean running = false;
    private boolean finished = false;
    private boolean async = true;

    protected abstract R compute() throws Exception;

    public void setAsync(boolean async) {
        this.async = async;
    }

    private void runInBackground() {
        try {
            result = compute();
        } catch (Throwable e) {
            error = e;
        } finally {
            // Taking the monitor here makes the writes to result and error above visible to the
            // waiting execute and wakes it. This block can enter because wait() in execute
            // released the lock.
            synchronized (BlockingTask.this) {
                running = false;
                finished = true;
                notifyAll();
            }
        }
    }

    final class WorkerRunnable implements Runnable {
        private WorkerRunnable() {}

        @Override
        public void run() {
            runInBackground();
        }
    }

    /**
     * Executes given task possibly in another thread
     *
     * @return The result of task execution.
     *
     * @throws LHException exception with given type, if given task throws
     *           this exception
     */
    public final R execute() throws LHException {
        if (async) {
            synchronized (this) {
                if (running) {
                    throw new LHException("Cannot execute the same instance of task class in concurrent threads");
                }

                running = true;
                finished = false;
                error = null;
                result = null;

                new Thread(new WorkerRunnable()).start();
                // Loops on finished rather than waiting once, so a spurious wakeup cannot return
                // before the worker is done.
                while (!finished) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new LHException(e);
                    }
                }

                if (error != null) {
                    if (error instanceof LHException) {
                        throw (LHException)error;
                    }

                    if (error instanceof Error) {
                        throw (Error)error;
                    }

                    if (error instanceof RuntimeException) {
                        throw (RuntimeException)error;
                    }

                    throw new LHException(error);
                }

                return result;
            }
        } else {
            // Inline mode wraps everything except LHException, so here a RuntimeException or Error
            // reaches the caller as an LHException, unlike in async mode.
            try {
                return compute();
            } catch (Throwable e) {
                if (e instanceof LHException) {
                    throw (LHException)e;
                }
                throw new LHException(e);
            }
        }
    }
}
