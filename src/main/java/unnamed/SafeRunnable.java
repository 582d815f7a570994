/*
 * Runnable whose run calls doRun and logs any Throwable under the subclass's class name instead of
 * letting it escape the thread.
 */
package unnamed;

public abstract class SafeRunnable implements Runnable {
    private String TAG;

    protected SafeRunnable() {
        TAG = getClass().getName();
    }

    @Override
    public final void run() {
        try {
            doRun();
        } catch (Throwable th) {
            CrashLogger.logError(TAG, th);
        }
    }

    protected abstract void doRun() throws Exception;
}
