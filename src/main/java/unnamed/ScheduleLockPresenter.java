package unnamed;

/**
 * Presenter contract of the dialog that asks whether to remove the editable scheduled break.
 */
public interface ScheduleLockPresenter extends LifecyclePresenter {
    void onConfirm();
}
