package unnamed;

public final class ErrorLogger {
    public static void logError(String tag, Throwable e) {
        if (LogDispatcher.isEnabled())
            LogDispatcher.error(tag, describe(e), e);
    }

    /**
     * Warnings are sent to the debug channel.
     */
    public static void logWarning(String tag, Throwable e) {
        if (LogDispatcher.isEnabled())
            LogDispatcher.debug(tag, describe(e), e);
    }

    /**
     * Produces text like "java.io.IOException: closed". A null message reads "null".
     */
    private static String describe(Throwable t) {
        if (t == null)
            return "null";
        return t.getClass().getName() + ": " + t.getMessage();
    }
}
