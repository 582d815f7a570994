package unnamed;

public abstract class ErrorHandlingRunnable implements Runnable {
    private String tag;

    protected ErrorHandlingRunnable() {
        this.tag = this.getClass().getName();
    }

    @Override
    public final void run() {
        // Any Throwable, Errors included, is logged under the class name and never escapes run().
        try {
            this.doWork();
        } catch (Throwable e) {
            ErrorLogger.logError(this.tag, e);
        }
    }

    protected abstract void doWork() throws Exception;
}
