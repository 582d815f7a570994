/*
 * Builds the full-screen views shown while a restriction blocks the device. It picks a layout by
 * restriction kind and fills in the block message, using a default text when the message is empty.
 * It then attaches a Wi-Fi settings panel and an overflow menu. The menu can reveal the Wi-Fi
 * panel, or spin a refresh icon while the core reloads its state in the background and hide the
 * icon after five seconds.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi.WifiUIHelper;
import com.fenvarex.appdetox.dinnertimeplus.R;

public class SystemErrorViewsBuilder {
    /**
     * Returns null for restriction kinds without a screen. Every other view gets the Wi-Fi panel,
     * the menu and its WifiUIHelper as the view's tag.
     */
    public static View buildBreakModeView(UsageRestriction deviceBreak, Context context, String message) {
        View view;
        if (LogDispatcher.isTypeEnabled(4))
            LogDispatcher.debug(4, "SystemErrorViewsBuilder", "getBreakModeView() : DeviceBreak = [" + deviceBreak.getClass().getSimpleName() + "]");
        // The time-limit screen gets no message text.
        if (deviceBreak instanceof DeviceTimeLimitRestriction) {
            view = View.inflate(context, R.layout.activity_device_time_limit_is_up, null);
        } else if (deviceBreak instanceof ScheduledBlockRestriction) {
            if (LogDispatcher.isTypeEnabled(4))
                LogDispatcher.debug(4, "SystemErrorViewsBuilder", "getBreakModeView() : DeviceBreak param = [" + ((ScheduledBlockRestriction) deviceBreak).getBreakId() + ", " + deviceBreak.typeKey() + ", " + ((ScheduledBlockRestriction) deviceBreak).getMode().name() + ", " + ((ScheduledBlockRestriction) deviceBreak).getAppIds() + "]");
            // Scheduled blocks pick a layout by sub-mode, and unknown sub-modes use the scheduled
            // break layout. Every scheduled layout shows the block's title in the header.
            switch (((ScheduledBlockRestriction) deviceBreak).getMode()) {
                case STUDY_TIME:
                    view = View.inflate(context, R.layout.studytime_layout, null);
                    ((TextView) view.findViewById(R.id.block_message)).setText(TextUtils.isEmpty(message) ? context.getString(R.string.come_back_later) : message);
                    break;
                case BED_TIME:
                    view = View.inflate(context, R.layout.break_bed_time_layout, null);
                    ((TextView) view.findViewById(R.id.block_message)).setText(TextUtils.isEmpty(message) ? context.getString(R.string.come_back_later) : message);
                    break;
                case SCHEDULED_BREAK:
                default:
                    view = View.inflate(context, R.layout.scheduled_break_layout, null);
                    ((TextView) view.findViewById(R.id.block_message)).setText(TextUtils.isEmpty(message) ? context.getString(R.string.come_back_soon) : message);
                    break;
            }
            ((TextView) view.findViewById(R.id.device_time_up_header)).setText(((ScheduledBlockRestriction) deviceBreak).getTitle());
        } else if (deviceBreak instanceof TakeABreakRestriction) {
            view = View.inflate(context, R.layout.activity_take_a_break, null);
            ((TextView) view.findViewById(R.id.block_message)).setText(TextUtils.isEmpty(message) ? context.getString(R.string.take_a_break_message) : message);
        } else {
            // Anything other than dinner time returns here, before any Wi-Fi setup.
            if (!(deviceBreak instanceof DinnerTimeRestriction)) {
                return null;
            }
            view = View.inflate(context, R.layout.activity_dinner_time, null);
            ((TextView) view.findViewById(R.id.block_message)).setText(TextUtils.isEmpty(message) ? context.getString(R.string.dinnertime_desc) : message);
        }

        // The helper gets the outer view, and initUI runs only after the Wi-Fi settings layout is
        // inside the placeholder.
        WifiUIHelper wifiUIHelper = new WifiUIHelper(context, view);

        ViewGroup wifiViewPh = view.findViewById(R.id.wifi_view_ph);
        wifiViewPh.addView(View.inflate(context, R.layout.activity_wifi_settings, null));
        wifiUIHelper.initUI();

        // view is reassigned above, so the lambda needs this effectively final copy.
        View finalResult = view;
        ((ImageButton) view.findViewById(R.id.block_menu)).setOnClickListener(v -> showBlockMenu(context, finalResult, wifiViewPh, v));

        // Callers can fetch the WifiUIHelper from the view's tag.
        view.setTag(wifiUIHelper);

        return view;
    }

    /**
     * Anchors the popup on the tapped menu button.
     */
    private static void showBlockMenu(Context context, View result, ViewGroup wifiViewPh, View v) {
        PopupMenu popup = new PopupMenu(context, v);
        popup.inflate(R.menu.enhanced_block_activity_menu);
        popup.setOnMenuItemClickListener(item -> handleBlockMenuItem(result, wifiViewPh, item));
        popup.show();
    }

    /**
     * Returns true for handled items: Wi-Fi reveals the placeholder, and refresh spins the icon
     * until the delayed hide. Any other item returns false and is left to default handling.
     */
    private static boolean handleBlockMenuItem(View view, ViewGroup wifiViewPh, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.wi_fi_settings:
                wifiViewPh.setVisibility(View.VISIBLE);
                return true;
            case R.id.refresh:
                ImageView img = view.findViewById(R.id.btn_refresh_block_state);
                RotateAnimationHelper.startSpin(img);
                hideRefreshIconDelayed(img);
                return true;
            default:
                return false;
        }
    }

    public static View buildDisabledAdminView(Context context) {
        return View.inflate(context, R.layout.block_disabling_device_admin_layout, null);
    }

    /**
     * onPreExecute runs on the UI thread and schedules the hide after 5000 ms. The icon therefore
     * stops after five seconds whether or not the reload in doInBackground has finished.
     */
    public static void hideRefreshIconDelayed(final ImageView img) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                img.postDelayed(() -> hideView(img), 5000L);
            }

            @Override
            protected Void doInBackground(Void... params) {
                CoreHolder.INSTANCE.getCore().reloadState();
                return null;
            }

            // Any error while hiding is swallowed.
            private void hideView(ImageView img) {
                try {
                    img.clearAnimation();
                    img.setVisibility(View.GONE);
                } catch (Throwable t) {

                }
            }
        }.execute();
    }
}
