package unnamed;

public interface BreakSettingsView extends BaseView {
    void setBreakEnabled(boolean enabled);

    void setBreakActive(boolean active);

    /**
     * Each section setter takes a View visibility constant.
     */
    void setHeaderVisibility(int visibility);

    void setContentVisibility(int visibility);

    void setFooterVisibility(int visibility);
}
