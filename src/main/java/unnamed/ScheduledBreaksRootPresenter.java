package unnamed;

/**
 * Presenter contract of the screen that hosts the scheduled-break fragments.
 */
public interface ScheduledBreaksRootPresenter extends LifecyclePresenter {
    void onBackPressed();
}
