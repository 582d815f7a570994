package unnamed;

/**
 * Row callbacks keyed by a long id, unlike the int ids of ScheduledBreaksListener.
 */
public interface AppToggleListener {
    void onItemClick(long id);
    void onItemToggled(long id, boolean isEnabled);
}
