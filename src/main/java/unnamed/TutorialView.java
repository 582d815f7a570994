/*
 * The two outcomes a tutorial prompt reports: finished or skipped.
 */
package unnamed;

public interface TutorialView extends LifecyclePresenter {

    void onTutorialFinished();

    void onTutorialSkipped();
}
