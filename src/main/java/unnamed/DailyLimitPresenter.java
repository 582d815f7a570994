/*
 * Drives a dialog that edits one daily device-time limit, either the weekday or the weekend group,
 * using a switch and an hour/minute picker. The group being edited is the repository's editable
 * time-limit type, which the caller sets before the dialog opens; restoreState reads it for the
 * title and starting value, and saveLimit writes the result back for that same type. Switch and
 * picker state survive recreation through two bundle keys: onSaveInstanceState writes them and
 * restoreState reads them. The view field may be null, and each method checks it before use.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeLimits;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertimeplus.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DailyLimitPresenter
    extends BasePresenter
    implements DailyLimitSwitchActions
{

    public static final Companion companion = new Companion(null);
    /**
     * May be null; each method checks it before touching the view.
     */
    private final DeviceTimeLimitView view;

    public DailyLimitPresenter(DeviceTimeLimitView deviceTimeLimitView) {

        super(deviceTimeLimitView);
        this.view = deviceTimeLimitView;
    }

    @Override public void onCreate(Bundle bundle) {

        // Also runs on first creation with a null bundle, when the starting value comes only from
        // the repository.
        restoreState(bundle);
    }

    @Override public void cancel() {

        DeviceTimeLimitView view = this.view;
        if (view != null) {
            view.dismissDialog();
        }
    }

    @Override public void saveLimit() {

        DeviceTimeLimitView view = this.view;
        if (view != null) {
            // A switched-off limit is stored as 0, and restoreState later reads 0 back as "switch
            // off".
            int limitMinutes = 0;
            if (view.isDailySwitchOn()) {
                // For example, a picker set to 1 hour 30 gives 90 minutes.
                limitMinutes = getLimitMinutes();
            }
            DayGroup timeLimitToEdit = ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().getEditableTimeLimitType();
            // With no editable type set, nothing is saved and the dialog stays open.
            if (timeLimitToEdit != null) {
                ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().updateTimeRestrictionsByTimeLimitType(
                    limitMinutes,
                    timeLimitToEdit
                );
                view.dismissDialog();
            }
        }
    }

    @Override public void setSwitchChecked(boolean isChecked) {

        setPickerVisible(isChecked);
        // Switching on over a zero picker defaults to 60 minutes, so an enabled limit is never
        // saved as 0, which would read back as off.
        if (isChecked && this.view != null && getLimitMinutes() == 0) {
            setLimitMinutes(60);
        }
    }

    @Override public void onSaveInstanceState(Bundle bundle) {

        DeviceTimeLimitView view = this.view;
        // These keys must match the ones read in restoreState.
        bundle.putBoolean("daily_device_limit_switch_state", view != null ? view.isDailySwitchOn() : false);
        bundle.putInt("daily_device_limit", getLimitMinutes());
    }

    private int getLimitMinutes() {

        DeviceTimeLimitView view = this.view;
        // Total minutes are hours × 60 + minutes, so 2 h 15 gives 135; it is 0 when there is no
        // view.
        return view != null ? view.getPickerHour() * 60 + view.getPickerMinute() : 0;
    }

    private void restoreState(Bundle bundle) {

        String title = "";
        TimeLimits limits = ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().getWeekendAndWeekdaysTimeLimit();
        // component1 is the weekend value and component2 the weekday value, the order TimeLimits
        // is built with in TimeRestrictionsPresenter.computeLimits.
        int weekendLimit = limits.component1();
        int weekdaysLimit = limits.component2();
        // Starts from the weekday value; WEEKEND overrides it, while another type or a null type
        // gives 0 and an empty title.
        int limit = weekdaysLimit;
        DayGroup timeLimitToEdit = ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().getEditableTimeLimitType();
        if (timeLimitToEdit != null) {
            switch (timeLimitToEdit) {
                case WEEKEND:
                    title = getString(R.string.key_weekend_time_limit_title);
                    limit = weekendLimit;
                    break;
                case WEEKDAYS:
                    title = getString(R.string.key_weekdays_time_limit_title);
                    break;
                default:
                    limit = 0;
                    break;
            }
        } else {
            limit = 0;
        }
        if (bundle != null) {
            // A saved bundle overrides the repository value; Bundle.getInt returns 0 if the key is
            // absent.
            limit = bundle.getInt("daily_device_limit");
        }
        DeviceTimeLimitView view = this.view;
        if (view != null) {
            view.setAlertTitle(title);
            // The saved switch state wins when present; otherwise the switch is on exactly when
            // the limit is non-zero.
            if (bundle != null && bundle.containsKey("daily_device_limit_switch_state")) {
                boolean isEnabled = bundle.getBoolean("daily_device_limit_switch_state");
                setPickerVisible(isEnabled);
                view.setDailySwitchChecked(isEnabled);
            } else {
                boolean z = limit != 0;
                setPickerVisible(z);
                view.setDailySwitchChecked(z);
            }
            // For example, a restored switch that is on with a limit of 0 sets the picker to 1:00.
            if (view.isDailySwitchOn() && limit == 0) {
                setLimitMinutes(60);
            } else {
                setLimitMinutes(limit);
            }
        }
    }

    private void setLimitMinutes(int limitMinutes) {

        // Splits minutes across both pickers, so 135 becomes hour 2 and minute 15.
        setLimitHours(limitMinutes);
        setLimitMinutesPart(limitMinutes);
    }

    private void setLimitHours(int limitMinutes) {

        DeviceTimeLimitView view = this.view;
        if (view != null) {
            view.setPickerHour(limitMinutes / 60);
        }
    }

    private void setLimitMinutesPart(int limitMinutes) {

        DeviceTimeLimitView view = this.view;
        if (view != null) {
            view.setPickerMinute(limitMinutes % 60);
        }
    }

    private void setPickerVisible(boolean isVisible) {

        DeviceTimeLimitView view = this.view;
        if (view != null) {
            // GONE removes the picker from layout rather than just hiding it.
            view.setPickerVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds no state; the single static instance is created when the class loads.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
