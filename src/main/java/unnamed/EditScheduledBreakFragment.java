/*
 * Builds the edit screen for a scheduled break and hands all decisions to a
 * ScheduledBreakEditPresenter. onCreateView creates that presenter, inflates the layout, stores
 * each widget in a field and sends every click and text edit to the presenter. The presenter then
 * pushes state back through the EditScheduledBreakView setters (name, label, times, day toggles,
 * custom message, permitted-apps count) and reads it through the getters. Every widget field is
 * null until onCreateView has run, and each accessor checks its field and throws Kotlin's
 * UninitializedPropertyAccessException instead, so no view method may be called before the view
 * exists.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class EditScheduledBreakFragment extends BaseFragment implements EditScheduledBreakView {
    /**
     * clearCache empties this map when it is non-null, and onDestroyView calls clearCache right
     * after the base class tears the view down.
     */
    private HashMap viewCache;
    /**
     * Set in onCreateView and read at click time through getPresenter, so each listener uses
     * whichever presenter the latest onCreateView stored.
     */
    private EditActionsListener editScheduledBreakPresenter;
    /**
     * Wraps the name EditText; its error-enabled flag is the state that isScheduledBreakNameValid
     * reports.
     */
    private TextInputLayout scheduledBreakNameInputLayout;
    /**
     * Wraps the custom-message EditText; its error-enabled flag is what isCustomMessageValid
     * reports.
     */
    private TextInputLayout customMessageInputLayout;
    private EditText scheduledBreakNameEditText;
    private EditText customMessageEditText;
    /**
     * A separate label for the name, with its own text and visibility setters that are independent
     * of the editable name field.
     */
    private TextView scheduledBreakNameTextView;
    /**
     * Shows the count as a string that the presenter has already formatted; this class does no
     * number handling.
     */
    private TextView countOfPermittedAppsTextView;
    private Button startTimeButton;
    private Button endTimeButton;
    private Button addCustomMessageButton;
    /**
     * Holds the seven day toggles; a click that reaches this container is sent to the presenter's
     * onSettingsClicked.
     */
    private LinearLayout daysOfWeekLayout;
    /**
     * A click anywhere this layout receives it is sent to the presenter's onSummaryClicked.
     */
    private RelativeLayout permittedAppsRootLayout;
    /**
     * One toggle per weekday; the per-day setters change checked state, and getDayToggleButtons
     * exposes all seven to the presenter.
     */
    private ToggleButton mondayToggleButton;
    private ToggleButton tuesdayToggleButton;
    private ToggleButton wednesdayToggleButton;
    private ToggleButton thursdayToggleButton;
    private ToggleButton fridayToggleButton;
    private ToggleButton saturdayToggleButton;
    private ToggleButton sundayToggleButton;

    /**
     * Static accessor used by the anonymous listeners; it throws
     * UninitializedPropertyAccessException if a listener fires before onCreateView has stored the
     * presenter.
     */
    public static final EditActionsListener getPresenter(EditScheduledBreakFragment fragment) {
        EditActionsListener presenter = fragment.editScheduledBreakPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editScheduledBreakPresenter");
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        EditActionsListener presenter;
        // The presenter takes only a TimeLimitNavigator; any other navigator type, or none,
        // becomes null, so the presenter is built with a null navigator rather than the cast
        // failing.
        ActivityNavigator navigator = this.getScreenConfig();
        if (!(navigator instanceof TimeLimitNavigator)) {
            navigator = null;
        }
        presenter = (EditActionsListener)
                (new ScheduledBreakEditPresenter(this, (TimeLimitNavigator) navigator));
        // The presenter is stored twice: in this field for getPresenter, and in the base class as
        // a LifecyclePresenter through setPresenter.
        this.editScheduledBreakPresenter = presenter;
        this.setPresenter((LifecyclePresenter) presenter);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; attaching here would add it twice.
        View view = inflater.inflate(R.layout.fragment_edit_scheduled_break, container, false);
        this.resetToolbar();
        // Cancel and Done stay local because nothing after onCreateView touches them again; they
        // only need click listeners.
        RelativeLayout actionCancel = (RelativeLayout) view.findViewById(R.id.actionbar_cancel);
        RelativeLayout actionDone = (RelativeLayout) view.findViewById(R.id.actionbar_done);
        TextInputLayout nameInputLayout = (TextInputLayout) view.findViewById(R.id.til_scheduled_break_name_edit_scheduled_break);
        // Each lookup is checked for null right away, so a layout without the expected id fails
        // here with the quoted message rather than on first use.
        Intrinsics.checkExpressionValueIsNotNull(nameInputLayout, "view.til_scheduled_break_name_edit_scheduled_break");
        this.scheduledBreakNameInputLayout = nameInputLayout;
        EditText nameEditText = (EditText) view.findViewById(R.id.et_scheduled_break_name_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(nameEditText, "view.et_scheduled_break_name_edit_scheduled_break");
        this.scheduledBreakNameEditText = nameEditText;
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_scheduled_break_name_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(nameTextView, "view.tv_scheduled_break_name_edit_scheduled_break");
        this.scheduledBreakNameTextView = nameTextView;
        Button timeButton = (Button) view.findViewById(R.id.btn_start_time_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(timeButton, "view.btn_start_time_edit_scheduled_break");
        this.startTimeButton = timeButton;
        timeButton = (Button) view.findViewById(R.id.btn_end_time_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(timeButton, "view.btn_end_time_edit_scheduled_break");
        this.endTimeButton = timeButton;
        LinearLayout daysLayout = (LinearLayout) view.findViewById(R.id.linear_layout_toggle_buttons_group_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(daysLayout, "view.linear_layout_toggl\u2026roup_edit_scheduled_break");
        this.daysOfWeekLayout = daysLayout;
        ToggleButton dayButton = (ToggleButton) view.findViewById(R.id.tb_monday_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(dayButton, "view.tb_monday_edit_scheduled_break");
        this.mondayToggleButton = dayButton;
        dayButton = (ToggleButton) view.findViewById(R.id.tb_tuesday_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(dayButton, "view.tb_tuesday_edit_scheduled_break");
        this.tuesdayToggleButton = dayButton;
        dayButton = (ToggleButton) view.findViewById(R.id.tb_wednesday_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(dayButton, "view.tb_wednesday_edit_scheduled_break");
        this.wednesdayToggleButton = dayButton;
        dayButton = (ToggleButton) view.findViewById(R.id.tb_thursday_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(dayButton, "view.tb_thursday_edit_scheduled_break");
        this.thursdayToggleButton = dayButton;
        dayButton = (ToggleButton) view.findViewById(R.id.tb_friday_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(dayButton, "view.tb_friday_edit_scheduled_break");
        this.fridayToggleButton = dayButton;
        dayButton = (ToggleButton) view.findViewById(R.id.tb_saturday_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(dayButton, "view.tb_saturday_edit_scheduled_break");
        this.saturdayToggleButton = dayButton;
        dayButton = (ToggleButton) view.findViewById(R.id.tb_sunday_edit_scheduled_break);
        Intrinsics.checkExpressionValueIsNotNull(dayButton, "view.tb_sunday_edit_scheduled_break");
        this.sundayToggleButton = dayButton;
        Button customMessageButton = (Button) view.findViewById(R.id.btn_add_custom_message_for_kid);
        Intrinsics.checkExpressionValueIsNotNull(customMessageButton, "view.btn_add_custom_message_for_kid");
        this.addCustomMessageButton = customMessageButton;
        TextInputLayout customMessageLayout = (TextInputLayout) view.findViewById(R.id.til_add_custom_message_for_kid);
        Intrinsics.checkExpressionValueIsNotNull(customMessageLayout, "view.til_add_custom_message_for_kid");
        this.customMessageInputLayout = customMessageLayout;
        EditText customMessageText = (EditText) view.findViewById(R.id.et_add_custom_message_for_kid);
        Intrinsics.checkExpressionValueIsNotNull(customMessageText, "view.et_add_custom_message_for_kid");
        this.customMessageEditText = customMessageText;
        TextView countTextView = (TextView) view.findViewById(R.id.tv_count_of_permitted_apps);
        Intrinsics.checkExpressionValueIsNotNull(countTextView, "view.tv_count_of_permitted_apps");
        this.countOfPermittedAppsTextView = countTextView;
        RelativeLayout permittedAppsLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_root_permitted_apps);
        Intrinsics.checkExpressionValueIsNotNull(permittedAppsLayout, "view.relative_layout_root_permitted_apps");
        this.permittedAppsRootLayout = permittedAppsLayout;
        // Listeners are attached only after every field is filled. Every change to the name text,
        // including setText from setScheduledBreakName, calls onTextChanged and so reaches the
        // presenter's onNameFocusChanged.
        EditText editText = this.scheduledBreakNameEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameEditText");
        }
        // afterTextChanged and beforeTextChanged only delegate to TextChangeListener's
        // DefaultImpls; onTextChanged is the only callback that does anything here.
        editText.addTextChangedListener((TextWatcher) (new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                TextChangeListener.DefaultImpls.afterTextChanged(this, s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                TextChangeListener.DefaultImpls.beforeTextChanged(this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                getPresenter(EditScheduledBreakFragment.this).onNameFocusChanged();
            }
        }));
        // The same pattern for the custom message: any text change, typed or set through
        // setCustomMessage, calls the presenter's onMessageFocusChanged.
        editText = this.customMessageEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidEditText");
        }
        editText.addTextChangedListener((TextWatcher) (new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                TextChangeListener.DefaultImpls.afterTextChanged(this, s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                TextChangeListener.DefaultImpls.beforeTextChanged(this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                getPresenter(EditScheduledBreakFragment.this).onMessageFocusChanged();
            }
        }));

        // Cancel does not pop the screen itself; leaving is handled by the presenter's
        // onBackPressed.
        actionCancel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getPresenter(EditScheduledBreakFragment.this).onBackPressed();
            }
        }));

        // Done routes to onSaveClicked; the presenter can then read the entered values through
        // getScheduledBreakName, getCustomMessage, the two validity checks and
        // getDayToggleButtons.
        actionDone.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getPresenter(EditScheduledBreakFragment.this).onSaveClicked();
            }
        }));

        // The local timeButton is reused for the end time, so it is read again from the field,
        // with the same check, before each listener is set.
        timeButton = this.startTimeButton;
        if (timeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("startTimeScheduledBreakButton");
        }
        // A start-time tap goes to onStartTimeClicked; the resulting time comes back through
        // setStartTime as ready-made text.
        timeButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getPresenter(EditScheduledBreakFragment.this).onStartTimeClicked();
            }
        }));

        timeButton = this.endTimeButton;
        if (timeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("endTimeScheduledBreakButton");
        }
        // An end-time tap goes to onEndTimeClicked; the resulting text comes back through
        // setEndTime.
        timeButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getPresenter(EditScheduledBreakFragment.this).onEndTimeClicked();
            }
        }));

        customMessageButton = this.addCustomMessageButton;
        if (customMessageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addCustomMessageForKidButton");
        }
        // The add-message button calls onAdvancedClicked; setAddCustomMessageButtonVisibility and
        // setCustomMessageVisibility let the presenter show or hide the button and the message
        // field separately.
        customMessageButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getPresenter(EditScheduledBreakFragment.this).onAdvancedClicked();
            }
        }));

        daysLayout = this.daysOfWeekLayout;
        if (daysLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("groupWithButtonsForDaysOfWeekLinearLayout");
        }
        // No listener is set on the seven toggles themselves; this listener is on their container.
        daysLayout.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getPresenter(EditScheduledBreakFragment.this).onSettingsClicked();
            }
        }));

        permittedAppsLayout = this.permittedAppsRootLayout;
        if (permittedAppsLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permittedAppsRootRelativeLayout");
        }
        // The permitted-apps block as a whole calls onSummaryClicked; the count text inside it has
        // no listener of its own.
        permittedAppsLayout.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getPresenter(EditScheduledBreakFragment.this).onSummaryClicked();
            }
        }));
        return view;
    }

    @Override
    public void setScheduledBreakName(String scheduledBreakName) {
        Intrinsics.checkParameterIsNotNull(scheduledBreakName, "scheduledBreakName");
        EditText editText = this.scheduledBreakNameEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameEditText");
        }
        editText.setText((CharSequence) scheduledBreakName);
    }

    @Override
    public void setScheduledBreakNameVisibility(int visibility) {
        EditText editText = this.scheduledBreakNameEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameEditText");
        }
        editText.setVisibility(visibility);
    }

    @Override
    public void setScheduledBreakNameLabel(String scheduledBreakName) {
        Intrinsics.checkParameterIsNotNull(scheduledBreakName, "scheduledBreakName");
        TextView textView = this.scheduledBreakNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameTextView");
        }
        textView.setText((CharSequence) scheduledBreakName);
    }

    @Override
    public void setScheduledBreakNameLabelVisibility(int visibility) {
        TextView textView = this.scheduledBreakNameTextView;
        if (textView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameTextView");
        }
        textView.setVisibility(visibility);
    }

    @Override
    public void setStartTime(String startTime) {
        Intrinsics.checkParameterIsNotNull(startTime, "startTime");
        Button button = this.startTimeButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("startTimeScheduledBreakButton");
        }
        button.setText((CharSequence) startTime);
    }

    @Override
    public void setEndTime(String endTime) {
        Intrinsics.checkParameterIsNotNull(endTime, "endTime");
        Button button = this.endTimeButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("endTimeScheduledBreakButton");
        }
        button.setText((CharSequence) endTime);
    }

    @Override
    public void setAddCustomMessageButtonVisibility(int visibility) {
        Button button = this.addCustomMessageButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addCustomMessageForKidButton");
        }
        button.setVisibility(visibility);
    }

    @Override
    public void setCustomMessage(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        EditText editText = this.customMessageEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidEditText");
        }
        editText.setText((CharSequence) text);
    }

    @Override
    public void setCustomMessageVisibility(int visibility) {
        EditText editText = this.customMessageEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidEditText");
        }
        editText.setVisibility(visibility);
    }

    @Override
    public void setMondayChecked(boolean isChecked) {
        ToggleButton toggleButton = this.mondayToggleButton;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mondayToggleButton");
        }
        toggleButton.setChecked(isChecked);
    }
    @Override
    public void setTuesdayChecked(boolean isChecked) {
        ToggleButton toggleButton = this.tuesdayToggleButton;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tuesdayToggleButton");
        }
        toggleButton.setChecked(isChecked);
    }
    @Override
    public void setWednesdayChecked(boolean isChecked) {
        ToggleButton toggleButton = this.wednesdayToggleButton;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wednesdayToggleButton");
        }   toggleButton.setChecked(isChecked);
    }
    @Override
    public void setThursdayChecked(boolean isChecked) {
        ToggleButton toggleButton = this.thursdayToggleButton;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("thursdayToggleButton");
        }
        toggleButton.setChecked(isChecked);
    }
    @Override
    public void setFridayChecked(boolean isChecked) {
        ToggleButton toggleButton = this.fridayToggleButton;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fridayToggleButton");
        }
        toggleButton.setChecked(isChecked);
    }

    @Override
    public void setSaturdayChecked(boolean isChecked) {
        ToggleButton toggleButton = this.saturdayToggleButton;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saturdayToggleButton");
        }
        toggleButton.setChecked(isChecked);
    }

    @Override
    public void setSundayChecked(boolean isChecked) {
        ToggleButton toggleButton = this.sundayToggleButton;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sundayToggleButton");
        }
        toggleButton.setChecked(isChecked);
    }

    @Override
    public void setCountOfPermittedApps(String countOfPermittedApps) {
        Intrinsics.checkParameterIsNotNull(countOfPermittedApps, "countOfPermittedApps");
        TextView textView = this.countOfPermittedAppsTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countOfPermittedAppsTextView");
        } textView.setText((CharSequence) countOfPermittedApps);
    }

    @Override
    public String getScheduledBreakName() {
        EditText editText = this.scheduledBreakNameEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameEditText");
        } return editText.getText().toString();
    }

    @Override
    public void showScheduledBreakNameError(String errMsg) {
        Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
        TextInputLayout layout = this.scheduledBreakNameInputLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameTextInputLayout");
        }
        layout.setErrorEnabled(true);
        layout = this.scheduledBreakNameInputLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameTextInputLayout");
        } layout.setError((CharSequence) errMsg);
    }

    @Override
    public void hideScheduledBreakNameError() {
        TextInputLayout layout = this.scheduledBreakNameInputLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameTextInputLayout");
        }
        layout.setErrorEnabled(false);
    }

    @Override
    public boolean isScheduledBreakNameValid() {
        TextInputLayout layout = this.scheduledBreakNameInputLayout;
        if (layout == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("scheduledBreakNameTextInputLayout");
        }
        return layout.isErrorEnabled();
    }

    @Override
    public String getCustomMessage() {
        EditText editText = this.customMessageEditText;

        if (editText == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidEditText");
        }
        return editText.getText().toString();    }

    @Override
    public void showCustomMessageError(String errMsg) {
        Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
        TextInputLayout layout = this.customMessageInputLayout;
        if (layout == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidTextInputLayout");
        }
        layout.setErrorEnabled(true);
        layout = this.customMessageInputLayout;
        if (layout == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidTextInputLayout");
        }
        layout.setError((CharSequence) errMsg);
    }

    @Override
    public void hideCustomMessageError() {
        TextInputLayout layout = this.customMessageInputLayout;
        if (layout == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidTextInputLayout");
        }
        layout.setErrorEnabled(false);
    }

    @Override
    public boolean isCustomMessageValid() {
        TextInputLayout layout = this.customMessageInputLayout;
        if (layout == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidTextInputLayout");
        }
        return layout.isErrorEnabled();
    }

    @Override
    public List<ToggleButton> getDayToggleButtons() {
        // Ordered from Sunday to Saturday
        ToggleButton[] buttons = new ToggleButton[7];
        ToggleButton button = this.sundayToggleButton;
        if (button == null)
            Intrinsics.throwUninitializedPropertyAccessException("sundayToggleButton");
        buttons[0] = button;
        button = this.mondayToggleButton;
        if (button == null)
            Intrinsics.throwUninitializedPropertyAccessException("mondayToggleButton");
        buttons[1] = button;
        button = this.tuesdayToggleButton;
        if (button == null)
            Intrinsics.throwUninitializedPropertyAccessException("tuesdayToggleButton");
        buttons[2] = button;
        button = this.wednesdayToggleButton;
        if (button == null)
            Intrinsics.throwUninitializedPropertyAccessException("wednesdayToggleButton");
        buttons[3] = button;
        button = this.thursdayToggleButton;
        if (button == null)
            Intrinsics.throwUninitializedPropertyAccessException("thursdayToggleButton");
        buttons[4] = button;
        button = this.fridayToggleButton;
        if (button == null)
            Intrinsics.throwUninitializedPropertyAccessException("fridayToggleButton");
        buttons[5] = button;
        button = this.saturdayToggleButton;
        if (button == null)
            Intrinsics.throwUninitializedPropertyAccessException("saturdayToggleButton");
        buttons[6] = button;
        // Kotlin's listOf over the seven-element array gives a read-only list of exactly seven
        // entries.
        return (List) CollectionsKt.listOf(buttons);
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null)
        {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }
}
