/*
 * Runs ConnectionAwareTasks either on the calling thread, returning the result, or queued with an
 * optional callback.
 */
package unnamed;

import com.fenvarex.LHException;

public interface TaskRunner {
    <R, T extends ConnectionAwareTask<R>> R run(T returnTask) throws LHException;
    <R, T extends ConnectionAwareTask<R>> void runAsync(T returnTask, TaskCallback<R> callback);
    <R, T extends ConnectionAwareTask<R>> void execute(T returnTask);

    interface TaskCallback<R> {
        void onSuccess(R result);
        void onError(LHException error);
    }

    /**
     * Callback that ignores both success and failure.
     */
    class EmptyTaskCallback<R> implements TaskCallback<R> {
        @Override
        public void onSuccess(R result) {
        }

        @Override
        public void onError(LHException error) {
        }
    }
}
