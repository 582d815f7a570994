/*
 * Receives callbacks keyed by an app's long id when it is shown or toggled.
 */
package unnamed;

public interface AppToggleListener {
    void onAppShown(long id);
    void onItemToggled(long id, boolean isEnabled);
}
