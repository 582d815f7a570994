package unnamed;

/**
 * Receives one event at a time with its level, uid, timestamp, tag and message.
 */
public interface ExecListener {
    void onStart();

    void onEvent(LogLevel logLevel, int uid, long timestamp, String tag, String message);
}
