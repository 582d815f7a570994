/*
 * Receives click, enable-toggle and delete events for a scheduled break, identified by its int id.
 */
package unnamed;

public interface ScheduledBreaksListener {
    void onItemClick(int id);

    void onEnabledChanged(int id, boolean isEnabled);

    void onDelete(int id);
}
