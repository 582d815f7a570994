/*
 * Marker view type for the send-debug-logs dialog, adding nothing to DialogView.
 */
package unnamed;

public interface SendDebugLogsView extends DialogView {
}
