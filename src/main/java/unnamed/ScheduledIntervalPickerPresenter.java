package unnamed;

/**
 * Presenter contract of the start/end time picker of a scheduled break.
 */
public interface ScheduledIntervalPickerPresenter extends LifecyclePresenter {
    void onSaveButtonClicked();
}
