/*
 * Marker view contract for a scheduled-break list screen; it adds nothing to BaseView.
 */
package unnamed;

public interface ScheduledBreakListView extends BaseView {
}
