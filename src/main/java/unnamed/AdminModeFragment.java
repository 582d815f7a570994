/*
 * Shows the admin-mode settings screen and turns preference clicks into actions on the core
 * controller and calls to the hosting activity. The host must implement AdminModeListener. The
 * preference tree is inflated and bound in onCreatePreferences, and from then on the actions
 * category is kept showing either the resume entry or the two pause entries. Pausing, either until
 * the end of the day or for a picked duration, schedules a core alarm, swaps those entries and
 * reports onPauseApplied. Resuming clears the pause, swaps them back and reports
 * onResumeRequested. Unlinking, changing the passcode and the overlay permission are handed to the
 * host or to system settings.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.common.ui.custom.NotifiablePreference;
import com.fenvarex.appdetox.dinnertime.control.ui.custom.CustomTimePicker;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.Calendar;

public class AdminModeFragment extends CoreSupportFragment {

    private Preference restPreference;
    private Preference pauseTodayPreference;
    private Preference pauseDurationPreference;
    private Preference unlinkPreference;
    private Preference changePasscodePreference;
    private PreferenceCategory category;
    /**
     * Holds the most recently created confirmation or duration dialog; each click that opens a
     * dialog replaces it with a new one.
     */
    private AlertDialog confirmDialog;
    /**
     * Set in onAttach from the hosting activity; every action that needs navigation or follow-up
     * work is forwarded through it.
     */
    private AdminModeListener adminListener;
    private NotifiablePreference overlayPreference;

    public static AdminModeFragment newInstance() {
        return new AdminModeFragment();
    }

    /**
     * Requires the host activity to implement AdminModeListener. Any other host fails here with a
     * ClassCastException naming the activity, so the error appears at attach time rather than on
     * the first click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            adminListener = (AdminModeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AdminModeFragmentListener");
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Preferences must be inflated before bindPreferences looks them up by key.
        // PreferenceFragmentCompat calls this during onCreate, so binding is finished before
        // onCreateView notifies the host.
        addPreferencesFromResource(R.xml.admin_mode);
        bindPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is notified before the superclass builds the list view, and by then the
        // preferences are already bound.
        adminListener.onAdminViewReady();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Looks up each preference by its key string and sets a title on each one it finds. The five
     * action preferences then get click listeners without a null check, so the XML must define all
     * of them; on API 23 and above the overlay preference must exist as well.
     */
    private void bindPreferences() {

        category = (PreferenceCategory) findPreference(getString(R.string.key_category_actions));

        overlayPreference = (NotifiablePreference) findPreference(getText(R.string.key_display_overlay));
        if (overlayPreference != null) {
            overlayPreference.setTitle(getString(R.string.key_display_overlay_title));
        }

        restPreference = findPreference(getString(R.string.key_resume_rest));
        if (restPreference != null) {
            restPreference.setTitle(R.string.resume_restr_title);
        }

        pauseTodayPreference = findPreference(getString(R.string.key_am_pause_rest_today));
        if (pauseTodayPreference != null) {
            pauseTodayPreference.setTitle(R.string.pause_restr_today_title);
        }

        pauseDurationPreference = findPreference(getString(R.string.key_am_pause_rest_duration));
        if (pauseDurationPreference != null) {
            pauseDurationPreference.setTitle(R.string.pause_restr_duration_title);
        }

        unlinkPreference = findPreference(getString(R.string.key_am_unlink));
        if (unlinkPreference != null) {
            unlinkPreference.setTitle(R.string.unlink_title);
        }

        changePasscodePreference = findPreference(getString(R.string.key_am_change_passcode));
        if (changePasscodePreference != null) {
            changePasscodePreference.setTitle(R.string.change_pass_title);
        }

        // The test-crash entry is kept only when debug tools are enabled. Otherwise it is removed
        // from the manage category, which the local variable below refers to, not the actions
        // category held in the field.
        Preference crashPreference = findPreference(getString(R.string.key_am_test_crash));
        if (crashPreference != null) {
            if (DebugConfig.isDebugToolsEnabled()) {
                crashPreference.setTitle(getString(R.string.title_test_crash));
                crashPreference.setOnPreferenceClickListener((Preference preference) -> throwTestCrash(preference));
            } else {
                PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.key_am_category_manage));
                if (category != null) {
                    category.removePreference(crashPreference);
                }
            }
        }

        setupOverlayPreference();
        // Visibility follows the core's current pause state, so opening the screen during a pause
        // shows only the resume entry.
        setPauseVisible(getCoreService().isRestrictionsPausedNow());

        restPreference.setOnPreferenceClickListener((Preference preference) -> onResumeRestClicked(preference));
        pauseTodayPreference.setOnPreferenceClickListener((Preference preference) -> onPauseTodayClicked(preference));
        pauseDurationPreference.setOnPreferenceClickListener((Preference preference) -> onPauseDurationClicked(preference));
        unlinkPreference.setOnPreferenceClickListener((Preference preference) -> onUnlinkClicked(preference));
        changePasscodePreference.setOnPreferenceClickListener((Preference preference) -> onChangePasscodeClicked(preference));
    }

    /**
     * Attached only when debug tools are enabled; it throws a RuntimeException out of the click
     * handler, so it never returns normally.
     */
    private static boolean throwTestCrash(Preference preference) {
        throw new RuntimeException("Test Crash");
    }

    /**
     * Clears the pause in the core first, then restores the two pause entries and hides resume,
     * then tells the host; returning true marks the click as handled.
     */
    private boolean onResumeRestClicked(Preference preference) {
        getCoreService().clearRestrictionsPause();
        showResumeRest();
        adminListener.onResumeRequested();
        return true;
    }

    private boolean onPauseTodayClicked(Preference preference) {
        confirmDialog = createConfirmDialog(
                getString(R.string.confirmation_dialog_today_rest_title),
                getString(R.string.confirmation_dialog_today_rest_msg),
                getString(R.string.confirmation_dialog_rest_positive_text_lbl),
                (dialog, which) -> onConfirmPauseToday(dialog, which)
        );
        confirmDialog.show();
        return true;
    }

    /**
     * Runs on the dialog's positive button. It schedules the core alarm for the time
     * TimeUtils.endOfToday returns, hides both pause entries in favour of resume and tells the
     * host, the same steps as onDurationConfirmed.
     */
    private void onConfirmPauseToday(DialogInterface dialog, int which) {
        getCoreService().scheduleAlarm(TimeUtils.endOfToday());
        category.removePreference(pauseTodayPreference);
        category.removePreference(pauseDurationPreference);
        category.addPreference(restPreference);
        adminListener.onPauseApplied();
    }

    private boolean onPauseDurationClicked(Preference preference) {
        confirmDialog = createDurationDialog();
        confirmDialog.show();
        return true;
    }

    private boolean onUnlinkClicked(Preference preference) {
        confirmDialog = createConfirmDialog(
                getString(R.string.confirmation_dialog_unlink_title),
                getString(R.string.confirmation_dialog_unlink_msg),
                getString(R.string.confirmation_dialog_unlink_positive_text_lbl),
                (dialog, which) -> onConfirmUnlink(dialog, which)
        );
        confirmDialog.show();
        return true;
    }

    /**
     * The unlink itself is left to the host; this fragment only asks for confirmation.
     */
    private void onConfirmUnlink(DialogInterface dialog, int which) {
        adminListener.onUnlinkConfirmed();
    }

    private boolean onChangePasscodeClicked(Preference preference) {
        adminListener.onChangePasscodeRequested();
        return true;
    }

    private void setupOverlayPreference() {
        // Overlay permission is a runtime setting only from API 23 (M). Below that the preference
        // keeps its default layout and gets no click listener. When the permission is already
        // granted, the preference switches to a different layout resource but stays clickable
        // either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getContext())) {
                overlayPreference.setLayoutResource(R.layout.enh_lock_on_wl);
            }
            overlayPreference.setOnPreferenceClickListener((Preference preference) -> onOverlayClicked(preference));
        }
    }

    private boolean onOverlayClicked(Preference preference) {
        openOverlaySettings();
        return true;
    }

    private void openOverlaySettings() {
        // The package: URI makes settings open directly on this app's overlay entry; the package
        // name comes from the application context.
        String packageName = DinnerTimePlusApplication.getContext().getPackageName();
        //Open the permission page
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
        startActivity(intent);
    }

    //PUBLIC
    public void showResumeRest() {
        // Can be called from outside as well as from onResumeRestClicked; it re-adds both pause
        // entries and removes resume, the reverse of a confirmed pause.
        category.addPreference(pauseTodayPreference);
        category.addPreference(pauseDurationPreference);
        category.removePreference(restPreference);
    }

    //PRIVATE
    private void setPauseVisible(boolean pauseVisible) {
        // true means a pause is active, so only resume stays; false leaves only the two pause
        // entries.
        if (pauseVisible) {
            category.removePreference(pauseTodayPreference);
            category.removePreference(pauseDurationPreference);
        } else {
            category.removePreference(restPreference);
        }
    }

    /**
     * Adds a message to the shared base builder; the listener runs only on the positive button.
     */
    private AlertDialog createConfirmDialog(String title, String message, String positiveButtonLabel,
                                            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createBaseDialogBuilder(title, positiveButtonLabel, listener);
        builder.setMessage(message);
        return builder.create();
    }

    private AlertDialog createDurationDialog() {
        String title = getString(R.string.confirmation_dialog_duration_rest_title);
        String positiveButtonLabel = getString(R.string.confirmation_dialog_rest_positive_text_lbl);

        // The time picker is used as a duration input: hours and minutes are read as an amount of
        // time, not as a clock time.
        LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View timePickerView = inflater.inflate(R.layout.dialog_time_picker, null);
        CustomTimePicker timePicker = timePickerView.findViewById(R.id.timepicker);

        // 24-hour mode with a preset of 10:00, so the default pause is 600 minutes and picks up to
        // 23:59 (1439 minutes) need no AM/PM.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(10);
        timePicker.setCurrentMinute(0);

        AlertDialog.Builder builder = createBaseDialogBuilder(title, positiveButtonLabel,
                (dialog, which) -> onDurationConfirmed(timePicker, dialog, which));
        builder.setView(timePickerView);
        return builder.create();
    }

    private void onDurationConfirmed(CustomTimePicker timePicker, DialogInterface dialog, int which) {
        // Converts the pick to minutes, for example 1:30 gives 1*60+30 = 90. A pick of 0:00 gives
        // 0 and nothing is scheduled, but the dialog still closes because AlertDialog buttons
        // dismiss it after the listener runs.
        int minutes = timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute();

        if (minutes > 0) {
            // In the 1:30 example the alarm is set 90 minutes ahead; the preference swap and host
            // call match the end-of-day pause.
            getCoreService().scheduleAlarm(minutesFromNow(minutes));
            category.removePreference(pauseTodayPreference);
            category.removePreference(pauseDurationPreference);
            category.addPreference(restPreference);
            adminListener.onPauseApplied();
        }
    }

    private AlertDialog.Builder createBaseDialogBuilder(String title, String positiveButtonLabel,
                                                        DialogInterface.OnClickListener listener) {
        // Not cancelable, so a back press or an outside touch cannot close it and only the two
        // buttons do. Cancel just dismisses; the positive button runs the caller's listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setNegativeButton(getActivity().getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(positiveButtonLabel, listener);
        return builder;
    }

    /**
     * Adds the minutes to the current local time and returns epoch milliseconds, for example 90
     * gives now plus 5,400,000 ms; Calendar handles day and month rollover.
     */
    public long minutesFromNow(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTimeInMillis();
    }

    /**
     * Callbacks the host activity must implement. onPauseApplied and onResumeRequested follow the
     * preference swaps above, while unlinking and changing the passcode are carried out entirely
     * by the host.
     */
    public interface AdminModeListener {
        void onPauseApplied();

        void onResumeRequested();

        void onUnlinkConfirmed();

        void onChangePasscodeRequested();

        void onAdminViewReady();
    }

}
