/*
 * Lifecycle presenter contract with one call to show a screen and one to hide it.
 */
package unnamed;

public interface ScreenController extends LifecyclePresenter {
	void show();

	void hide();
}
