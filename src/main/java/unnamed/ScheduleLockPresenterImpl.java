package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

/**
 * Removes the editable scheduled break on the server, then from the repository, whose observers
 * refresh the list.
 */
public final class ScheduleLockPresenterImpl extends BasePresenter implements ScheduleLockPresenter {
    private final ScheduleLockView view;
    private final KidDevicesHandler kidDevicesHandler = new KidDevicesHandlerImpl();

    public ScheduleLockPresenterImpl(ScheduleLockView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void onConfirm() {
        final ScheduledBreaksRepository repository = ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository();
        final ScheduledBreak scheduledBreak = repository.getEditableScheduledBreak();
        if (scheduledBreak == null) {
            dismiss();
            return;
        }
        showProgress(getString(R.string.load_default));
        kidDevicesHandler.deleteScheduledBreakFromKidDevice(scheduledBreak.getId(), new RequestCallback<VoidResult>() {
            @Override
            public void onRequestSuccess(VoidResult result) {
                hideProgress();
                repository.deleteScheduledBreakForCurrentSelectedKidDevice(scheduledBreak);
                // Clearing the editable break tells the list screen that it was deleted.
                repository.setEditableScheduledBreak(null);
                dismiss();
            }

            @Override
            public void onRequestFailure(Throwable cause) {
                showError(cause.getMessage());
                dismiss();
            }
        });
    }

    /**
     * The dialog stays until the request ends: a stopped presenter could no longer hide the
     * progress it showed.
     */
    private void dismiss() {
        if (view != null) {
            view.dismissDialog();
        }
    }
}
