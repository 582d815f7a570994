package unnamed;

/**
 * Marker view for the consume-all-items dialog. It adds nothing beyond DialogView.
 */
public interface ConsumeAllItemsView extends DialogView {
}
