/*
 * Feeds DeviceNotification objects built from JSON into NotificationHandler, then checks both what
 * DeviceService stores and what DeviceNotificationsListActivity shows. The first test walks the
 * list through swipe removal, the snackbar undo, mark-all-read from the options menu and clear-all
 * from the footer's confirmation dialog, checking storage after each step. The second shows that a
 * notification handled while the list screen is open brings up NotificationDialogFragment there
 * and leaves no new notifications pending.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.main.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.Arrays;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInRule;
import unnamed.DeviceService;
import unnamed.FooterViewHolder;
import unnamed.NotificationDialogFragment;
import unnamed.NotificationHandler;
import unnamed.SwipeListener;

/** Device notifications that came with a server response, listed, swiped, restored, read and cleared. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNotificationsTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * User, device and enqueue time are fixed; only the name and parameters vary between
     * notifications.
     */
    private static DeviceNotification received(String name, String parameters) throws Exception {
        return DeviceNotification.Companion.fromJSON(new JSONObject().put("userId", 1).put("deviceId", 7)
                .put("name", name).put("parameters", parameters).put("enqueuedGmt", 1700000000000L));
    }

    private static DeviceNotificationsListActivity openList() {
        return Robolectric.buildActivity(DeviceNotificationsListActivity.class).setup().get();
    }

    @Test
    public void listSwipeUndoMarkReadAndClear() throws Exception {
        // Two notifications, one without parameters and one carrying a text message, are stored
        // before the list opens.
        new NotificationHandler().handleNotifications(Arrays.asList(
                received("deviceBootEvent", ""), received("textMessage", "Dinner is ready")));
        DeviceNotificationsListActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.rv_device_notifications);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2 + 1, list.getAdapter().getItemCount()); // two rows and the "clear all" footer

        ((SwipeListener) list.getAdapter()).removeNotification(0);
        // Calling removeNotification on the adapter takes the place of a swipe gesture; storage
        // drops to one at once, before any undo.
        assertEquals(1, new DeviceService().getAllDeviceNotifications().size());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling shows the snackbar, its action view is clicked by the material id; the undo
        // must restore both storage and list.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new DeviceService().getAllDeviceNotifications().size());
        assertEquals(2 + 1, list.getAdapter().getItemCount());

        RoboMenu menu = new RoboMenu(activity);
        // The menu is inflated into a RoboMenu by hand so its mark-all-read item can be clicked.
        activity.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.mark_all_as_read_btn)).click();
        // Every stored notification must be read right after the click, with no idling.
        for (LHDeviceNotification n : new DeviceService().getAllDeviceNotifications()) {
            assertTrue(n.isRead);
        }

        // Idling lays out the footer view holder at position 2, after the two rows.
        shadowOf(Looper.getMainLooper()).idle();
        ((FooterViewHolder) list.findViewHolderForAdapterPosition(2)).getClearAllLayout().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear-all asks for confirmation, and the positive button deletes every stored
        // notification.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new DeviceService().getAllDeviceNotifications().size());
        // Once empty, the list screen shows its no-notifications label.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_device_notifications_lbl).getVisibility());
    }

    @Test
    public void newNotificationOpensAlertOnStartedScreen() throws Exception {
        DeviceNotificationsListActivity activity = openList();
        // The screen starts empty, so the alert can only come from the notification handled next.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_device_notifications_lbl).getVisibility());
        new NotificationHandler().handleNotifications(Arrays.asList(received("passCodeNotSet", "")));
        // Idling commits the alert's fragment transaction before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(NotificationDialogFragment.class.getCanonicalName()));
        assertEquals(0, new DeviceService().getNewNotifications().size()); // the alert has shown it
    }
}
