/*
 * A presenter uses this to set the break-settings screen's switch state, icon, text and
 * visibility.
 */
package unnamed;

public interface BreakSettingsView extends BaseView {
    void setSwitchEnabled(boolean checked);

    void setSwitchChecked(boolean checked);

    void setIconResource(int iconResource);

    void setVisibility(int visibility);

    void setTextResource(int textResource);
}
