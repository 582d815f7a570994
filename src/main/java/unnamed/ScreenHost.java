/*
 * View interface that adds nothing to BaseView.
 */
package unnamed;

public interface ScreenHost extends BaseView {

}
