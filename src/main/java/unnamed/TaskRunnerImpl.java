/*
 * Executes ConnectionAwareTasks and feeds each task's last result back into the core's connection
 * state. Asynchronous calls are queued on the core's task queue but still go through run, so error
 * mapping and state updates apply to them too. Results and errors then reach the optional
 * callback.
 */
package unnamed;

import com.fenvarex.LHException;

public class TaskRunnerImpl implements TaskRunner {
    private static final String TAG = "awr";
    private BlockingState core;
    private ExceptionHandler errorHandler = null;

    public TaskRunnerImpl(BlockingState core) {
        this.core = core;
    }

    public void setErrorHandler(ExceptionHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public <R, T extends ConnectionAwareTask<R>> R run(T task) throws LHException {
        try {
            R result = task.execute();
            return result;
        } catch (LHException error) {
            throw handleError(error);
        } finally {
            // Runs whether the task succeeded or threw. NOT_USED leaves the state alone,
            // SUCCESSFUL marks the core connected, and any other result marks it disconnected.
            ConnectionAwareTask.TaskResult taskResult = task.getLastResult();
            if (taskResult == ConnectionAwareTask.TaskResult.NOT_USED) {
                // do nothing
            } else {
                core.setEnabled(taskResult == ConnectionAwareTask.TaskResult.SUCCESSFUL);
            }
        }
    }

    @Override
    public <R, T extends ConnectionAwareTask<R>> void runAsync(final T task, final TaskCallback<R> callback) {
        task.setAsync(false);
        core.getTaskQueue().execute(new SafeRunnable() {
            @Override
            protected void doRun() {
                R result;
                try {
                    result = TaskRunnerImpl.this.run(task);
                }catch (LHException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                    return;
                } catch(Throwable error) {
                    if (callback != null) {
                        // Failures other than LHException are wrapped with the task's string form,
                        // so the callback always receives an LHException.
                        callback.onError(new LHException("Unexpected exception from task " + task,error));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Queues the task like runAsync, with nobody waiting for its result.
     */
    @Override
    public <R, T extends ConnectionAwareTask<R>> void execute(T task) {
        runAsync(task, null);
    }

    private LHException handleError(LHException error) {
        // If the handler itself throws, that error is logged and the original exception is
        // rethrown.
        if (errorHandler != null) {
            try {
                return errorHandler.handle(error);
            } catch (Throwable t) {
                CrashLogger.logError(TAG,t);
                return error;
            }
        } else {
            return error;
        }
    }
}
