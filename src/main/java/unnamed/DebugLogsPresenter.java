/*
 * Presenter contract that adds a send-debug-logs action to the lifecycle presenter methods.
 */
package unnamed;

public interface DebugLogsPresenter extends LifecyclePresenter {
    void sendDebugLogs();
}
