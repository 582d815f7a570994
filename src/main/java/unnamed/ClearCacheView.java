package unnamed;

/**
 * Marker view for the clear-cache dialog. It adds nothing beyond DialogView.
 */
public interface ClearCacheView extends DialogView {
}
