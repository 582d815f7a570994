package unnamed;

/**
 * Adds refresh on top of BaseView for views whose content can be reloaded.
 */
public interface RefreshableView extends BaseView {
    void refresh();
}
