/*
 * Shows and applies a daily usage limit for the kid app selected in the shared kid-apps
 * repository. loadData splits the entry's getSortOrder value into hour and minute parts via
 * PauseOptions and fills the view's title, switch, hour and minute. onShareRequested does the
 * reverse: it joins the view's hour and minute into total minutes and sends them, or 0 when the
 * switch is off, for the selected kid device through a lazily created KidAppsHandler. When that
 * request succeeds, SetTimeLimitCallback writes matching per-day restrictions into the
 * repository's kid app list. onStop cancels pending handler requests and clears the cached app
 * info.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.DayOfWeek;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class AppTimeLimitPresenter extends BasePresenter implements ShareView {

    /**
     * May be null, so every direct use is null-checked; the callback gets the already-checked
     * reference.
     */
    private final DailyTimeLimitView view;

    /**
     * No KidAppsHandlerImpl is built with the presenter; KidAppsHandlerFactory runs on the first
     * getValue, and Lazy keeps that one instance afterwards.
     */
    private final Lazy kidAppsHandlerLazy = LazyKt.lazy((Function0) KidAppsHandlerFactory.INSTANCE);

    public AppTimeLimitPresenter(DailyTimeLimitView viewContract) {
        super((BaseView) viewContract);
        this.view = viewContract;
    }

    /**
     * Reads the repository again on every call, so two calls in a row can disagree if the
     * selection changes in between.
     */
    private final TimedBreakEntry getSelectedAppInfo() {
        return ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getCurrentSelectedAppInfo();
    }

    private final KidAppsHandler getKidAppsHandler2() {
        Lazy lazy = kidAppsHandlerLazy;
        return (KidAppsHandler) lazy.getValue();
    }

    @Override
    public void loadData() {

        TimedBreakEntry selectedAppInfo = getSelectedAppInfo();
        // With no selected entry the value counts as 0, so the daily switch is shown off.
        int sortOrder = selectedAppInfo != null ? selectedAppInfo.getSortOrder() : 0;
        int hours = PauseOptions.hourPart(sortOrder);
        int minutes = PauseOptions.minutePart(sortOrder);
        DailyTimeLimitView it = view;
        if (it != null) {
            String label;
            TimedBreakEntry info = getSelectedAppInfo();
            // A missing entry or a null label both give an empty title.
            if (info == null || (label = info.getLabel()) == null) {
                label = "";
            }
            it.setTitle(label);
            // A stored value of 0 means no limit, so the switch is on only for a nonzero value.
            it.setDeviceDailyEnabled(sortOrder != 0);
            it.setHour(hours);
            it.setMinute(minutes);
        }

    }

    @Override
    public void onStop() {
        // Pending handler requests are cancelled before the base onStop runs.
        getKidAppsHandler2().cancelExecutingRequests();
        ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().clearCachedAppInfo();
        hideProgress();
        DailyTimeLimitView it = view;
        if (it != null) {
            it.dismissDialog();
        }
        super.onStop();
    }

    @Override
    public void onShareRequested() {
        applyTimeLimitFromSettings();
    }

    /**
     * Returns without a request when no app entry or no kid device is selected. It also returns
     * when the switch is on and the total equals the stored value; for example, a stored value of
     * 90 with toTotalMinutes giving 90 sends nothing.
     */
    private final void applyTimeLimitFromSettings() {

        ConsolidatedDevice selectedKidDevice = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();

        if (getSelectedAppInfo() == null || selectedKidDevice == null) {
            return;
        }

        // The entry is read again. throwNpe raises a NullPointerException only if it became null
        // after the check above.
        TimedBreakEntry selectedAppInfo = getSelectedAppInfo();
        if (selectedAppInfo == null) {
            Intrinsics.throwNpe();
        }

        int sortOrder = selectedAppInfo.getSortOrder();

        TimedBreakEntry info = getSelectedAppInfo();
        if (info == null) {
            Intrinsics.throwNpe();
        }
        long timeMillis = info.getTimeMillis();

        DailyTimeLimitView it = view;
        if (it != null) {
            // Holds the minutes in a mutable holder that is handed to the callback, so the
            // callback sees the 0 set on the remove path.
            Ref.IntRef minutes = new Ref.IntRef();
            minutes.element = PauseOptions.toTotalMinutes(it.getHour(), it.getMinute());
            String loadMessage;
            if (it.isDeviceDailyEnabled()) {
                if (sortOrder == minutes.element) {
                    return;
                }
                loadMessage = getString(R.string.load_setting_time_limit);
            } else {
                loadMessage = getString(R.string.load_removing_time_limit);
                // Switching the limit off sends 0, which the success path turns into an empty
                // restriction list.
                minutes.element = 0;
            }
            // The dialog is only hidden while progress shows; the callback dismisses it on both
            // success and failure.
            it.hideDialog();
            showProgress(loadMessage);
            // The callback receives the same minutes, device and getTimeMillis value, so the local
            // cache matches what was sent.
            getKidAppsHandler2().setDailyAppUsageRestriction(minutes.element,
                selectedKidDevice.getDeviceId(), timeMillis, (RequestCallback) new SetTimeLimitCallback(it, minutes, this, sortOrder, selectedKidDevice, timeMillis));
        }
    }

    /**
     * Walks every kid app in the repository. For each app whose application id equals appId, it
     * replaces the restrictions and notifies observers. The outer loop exits only when the
     * iterator runs out, so duplicate ids are all updated. A positive minutes value gives one
     * TimeRestriction per DayOfWeek value; for example, 45 gives a 45-minute entry for each day. A
     * value of 0 or less gives an empty list.
     */
    private final void setAppTimeLimit(long appId, int minutes) {
        Iterator iterator = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getKidApps().iterator();
        while (true) {
            ConsolidatedDeviceApplication app;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                app = (ConsolidatedDeviceApplication) iterator.next();
            } while (app.getApplicationId() != appId);
            ArrayList restrictions = new ArrayList();
            if (minutes > 0) {
                DayOfWeek[] days = DayOfWeek.values();
                int index = 0;

                for (int count = days.length; index < count; ++index) {
                    DayOfWeek day = days[index];
                    restrictions.add(new TimeRestriction(day, minutes, null));
                }
            }
            app.setAppUsageRestrictions(restrictions);
            ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().notifyObserversAboutAppTimeLimitChanges();
        }
    }

    /**
     * Carries the request's values into the asynchronous result. onRequestSuccess casts the
     * payload to VoidResult.
     */
    private final class SetTimeLimitCallback extends RequestCallback {
        final DailyTimeLimitView view;
        final Ref.IntRef minutes;
        final AppTimeLimitPresenter presenter;
        final int sortOrder;
        final ConsolidatedDevice device;
        final long timeMillis;

        SetTimeLimitCallback(DailyTimeLimitView it, Ref.IntRef minutes, AppTimeLimitPresenter presenter, int sortOrder, ConsolidatedDevice device, long timeMillis) {
            this.view = it;
            this.minutes = minutes;
            this.presenter = presenter;
            this.sortOrder = sortOrder;
            this.device = device;
            this.timeMillis = timeMillis;
        }

        @Override
        public void onRequestSuccess(Object o) {
            handleResult((VoidResult) o);
        }

        public void handleResult(VoidResult result) {
            // Updates the local app list first, passing the entry's getTimeMillis value as the app
            // id, and then hides progress and dismisses the dialog.
            presenter.setAppTimeLimit(this.timeMillis, this.minutes.element);
            presenter.hideProgress();
            this.view.dismissDialog();
        }

        @Override
        public void onRequestFailure(Throwable exception) {
            String message = exception.getMessage();

            // Uses the exception's message, or the err_time_limit text when the message is null.
            presenter.showError(message == null ? presenter.getString(R.string.err_time_limit) : message);
            this.view.dismissDialog();
        }
    }

    /**
     * Lazy initializer: each invoke builds a new KidAppsHandlerImpl, and the Lazy field calls it
     * only once per presenter.
     */
    private static final class KidAppsHandlerFactory extends Lambda implements Function0 {
        public static final KidAppsHandlerFactory INSTANCE = new KidAppsHandlerFactory();

        KidAppsHandlerFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return this.create();
        }

        public final KidAppsHandlerImpl create() {
            return new KidAppsHandlerImpl();
        }
    }
}
