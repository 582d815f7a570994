/*
 * Shows a time picker inside an AlertDialog and leaves the logic to a
 * ScheduledIntervalPickerPresenterImpl created in onCreateDialog. The presenter can reach the
 * launch arguments, including the title stored by Companion.newInstance, through
 * getPickerArguments. It sets and reads hour and minute through the view methods, and reports the
 * outcome with notifyScheduleSaved or notifyScheduleCancelled, which reach the parent fragment if
 * it implements IntervalPickerListener. onAttach picks the listener, and onCreateDialog fills the
 * widget fields and the presenter. Only after that may setTitle, the hour and minute accessors or
 * the Save button run; before then they throw UninitializedPropertyAccessException.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.control.ui.custom.CustomTimePicker;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScheduledIntervalPickerDialogFragment extends BaseFragmentWithPresenter
        implements ScheduledIntervalPickerView {
    /**
     * A singleton holding the factory; callers use Companion.newInstance to get a fragment whose
     * title argument is already set.
     */
    public static final ScheduledIntervalPickerDialogFragment.Companion Companion = new ScheduledIntervalPickerDialogFragment.Companion((DefaultConstructorMarker) null);
    private CustomTimePicker scheduledBreakTimePicker;
    private TextView titleTextView;
    private ScheduledIntervalPickerPresenter scheduledBreakTimePickerPresenter;
    /**
     * Only the parent fragment is considered, never the hosting activity. This is null when there
     * is no parent or the parent does not implement IntervalPickerListener, and the notify methods
     * then do nothing.
     */
    private IntervalPickerListener listener;
    private AlertDialog alertDialog;
    private HashMap viewCache;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);

        Fragment parentFragment = this.getParentFragment();
        IntervalPickerListener listener;
        if (parentFragment instanceof IntervalPickerListener) {
            listener = (IntervalPickerListener) parentFragment;
        }    else
        {
            listener = null;
        }
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new presenter is made on each onCreateDialog and also registered with the base class
        // as a LifecyclePresenter.
        this.scheduledBreakTimePickerPresenter = (ScheduledIntervalPickerPresenter) (new ScheduledIntervalPickerPresenterImpl((ScheduledIntervalPickerView) this));
        this.setPresenter((LifecyclePresenter) this.scheduledBreakTimePickerPresenter);
        // The view is inflated with a null parent because the AlertDialog hosts it, not a
        // container; as a result, layout params on the root element are not applied.
        View timePickerView = LayoutInflater.from((Context) this.getActivity()).inflate(R.layout.scheduled_interval_picker_dialog, null);
        Intrinsics.checkExpressionValueIsNotNull(timePickerView, "timePickerView");
        TextView titleView = (TextView) timePickerView.findViewById(R.id.tv_title_scheduled_interval_picker);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "timePickerView.tv_title_scheduled_interval_picker");
        this.titleTextView = titleView;
        CustomTimePicker timePicker = (CustomTimePicker) timePickerView.findViewById(R.id.interval_time_picker);
        Intrinsics.checkExpressionValueIsNotNull(timePicker, "timePickerView.interval_time_picker");
        this.scheduledBreakTimePicker = timePicker;

        // Save calls the presenter's onSaveButtonClicked. The standard AlertDialog button closes
        // the dialog after the click, so the presenter does not dismiss it.
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context) this.getActivity()))
                .setView(timePickerView)
                .setPositiveButton(R.string.lbl_save, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ScheduledIntervalPickerDialogFragment.getPresenter(ScheduledIntervalPickerDialogFragment.this).onSaveButtonClicked();
            }
        }));

        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026r.onSaveButtonClicked() }");

        // The Cancel button comes from DialogExtensions.addNegativeButton with the lbl_cancel
        // string.
        AlertDialog dialog = DialogExtensions.addNegativeButton(builder, R.string.lbl_cancel).create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(acti\u2026                .create()");
        this.alertDialog = dialog;

        // The stored dialog is read back through the same uninitialized check before it is
        // returned to the fragment framework.
        AlertDialog createdDialog = this.alertDialog;
        if (createdDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
        }
        return (Dialog) createdDialog;
    }

    @Override
    public void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView textView = this.titleTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        textView.setText((CharSequence) title);
    }

    @Override
    public void setChosenHour(int hour) {
        CustomTimePicker timePicker = this.scheduledBreakTimePicker;
        if (timePicker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakTimePicker");
        }
        timePicker.setChosenHour(hour);
    }

    @Override
    public void setChosenMinute(int minute) {
        CustomTimePicker timePicker = this.scheduledBreakTimePicker;
        if (timePicker == null)
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakTimePicker");
        timePicker.setChosenMinute(minute);
    }

    @Override
    public int getChosenHour() {
        CustomTimePicker timePicker = this.scheduledBreakTimePicker;
        if (timePicker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakTimePicker");
        }
        Object chosenHour = timePicker.getChosenHour();
        Intrinsics.checkExpressionValueIsNotNull(chosenHour, "scheduledBreakTimePicker.chosenHour");
        return ((Number) chosenHour).intValue();
    }

    @Override
    public int getChosenMinute() {
        CustomTimePicker timePicker = this.scheduledBreakTimePicker;
        if (timePicker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakTimePicker");
        }
        Object chosenMinute = timePicker.getChosenMinute();
        Intrinsics.checkExpressionValueIsNotNull(chosenMinute, "scheduledBreakTimePicker.chosenMinute");
        return ((Number) chosenMinute).intValue();
    }

    @Override
    public Bundle getPickerArguments() {
        return this.getArguments();
    }

    @Override
    public void notifyScheduleSaved() {
        if (this.listener != null) {
            IntervalPickerListener pickerListener = this.listener;
            if (pickerListener != null) {
                pickerListener.onScheduleSaved();
            }
        }

    }

    @Override
    public void notifyScheduleCancelled() {
        if (this.listener != null) {
            IntervalPickerListener pickerListener = this.listener;
            if (pickerListener != null) {
                pickerListener.onScheduleCancelled();
            }
        }

    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    /**
     * Static accessor used by the Save button's listener; it throws if onCreateDialog has not yet
     * created the presenter.
     */
    public static final ScheduledIntervalPickerPresenter getPresenter(ScheduledIntervalPickerDialogFragment fragment) {
        ScheduledIntervalPickerPresenter presenter = fragment.scheduledBreakTimePickerPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakTimePickerPresenter");
        }

        return presenter;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a new fragment carrying dialogTitle under "view_title". Arguments survive
         * fragment recreation, while constructor parameters would be lost.
         */
        public final ScheduledIntervalPickerDialogFragment newInstance(String dialogTitle) {
            Intrinsics.checkParameterIsNotNull(dialogTitle, "dialogTitle");
            Bundle args = new Bundle();
            args.putString("view_title", dialogTitle);
            ScheduledIntervalPickerDialogFragment fragment = new ScheduledIntervalPickerDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

    }
}
