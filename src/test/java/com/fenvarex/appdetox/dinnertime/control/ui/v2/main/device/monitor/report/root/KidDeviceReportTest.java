/*
 * Places usage reports straight into the kid apps repository, with no server call, then opens
 * KidDeviceReportRootActivity and inspects each page's RecyclerView. Pages come from
 * getFragments(), index 0 being the one filled from the first list and index 1 the next. Sorting
 * is changed through the options menu's view mode item, which opens an AlertDialog whose radio
 * button updates the report object the test still holds.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.report.root;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.CombinedActivityReportEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.UsageReportData;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInRule;
import unnamed.LimitType;

/** The usage report tabs and their sort order; a day without usage shows the no-data label. */
@RunWith(RobolectricTestRunner.class)
public class KidDeviceReportTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void sortByOpenCountRedrawsTabsAndEmptyDayShowsNoData() {
        // Two app entries fill the first list; the two empty lists leave the other pages without
        // data, and sorting starts by usage time.
        UsageReportData report = new UsageReportData(
                Arrays.asList(new CombinedActivityReportEntry("g", 30, 2, "Game", 11L), new CombinedActivityReportEntry("g", 5, 9, "Chat", 12L)),
                new ArrayList<>(), new ArrayList<>(), LimitType.USAGE_TIME);
        ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().setUsageReportForSelectedKidDevice(report);
        KidDeviceReportRootActivity activity = Robolectric.buildActivity(KidDeviceReportRootActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        // The menu is inflated into a RoboMenu by calling onCreateOptionsMenu directly, so its
        // item can be clicked in the test.
        activity.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.reportsViewModeBtn)).click();
        // Idling shows the view mode dialog, so getLatestAlertDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.totalUsages)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing total usages switches the held report object to USAGE_COUNT.
        assertEquals(LimitType.USAGE_COUNT, report.getReportSortingOrder());
        Fragment today = activity.getFragments().get(0);
        RecyclerView rows = today.getView().findViewById(R.id.rv_kid_device_report);
        assertEquals(2 + 1, rows.getAdapter().getItemCount()); // two apps and the totals footer
        // The second page has an empty list, so its no-data label must be visible.
        Fragment yesterday = activity.getFragments().get(1);
        assertEquals(View.VISIBLE, yesterday.getView().findViewById(R.id.tv_no_data_lbl_kid_device_report).getVisibility());
    }

    /** Only the ten apps used most are listed, in whatever order the server sends them. */
    @Test
    public void theReportKeepsTheTenMostUsedApps() {
        List<CombinedActivityReportEntry> today = new ArrayList<>();
        // Ten apps with usage values 1 to 10 and ids 1 to 10, then an eleventh with 100 added
        // last.
        for (long id = 1; id <= 10; id++) {
            today.add(new CombinedActivityReportEntry("g", (int) id, 1, "App " + id, id));
        }
        today.add(new CombinedActivityReportEntry("g", 100, 1, "Most used", 11L));
        ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().setUsageReportForSelectedKidDevice(
                new UsageReportData(today, new ArrayList<>(), new ArrayList<>(), LimitType.USAGE_TIME));
        KidDeviceReportRootActivity activity = Robolectric.buildActivity(KidDeviceReportRootActivity.class).setup().get();
        // Idling lets the page fragments bind their lists.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = activity.getFragments().get(0).getView().findViewById(R.id.rv_kid_device_report);
        // Eleven entries become ten rows plus the footer, so one app is dropped.
        assertEquals(10 + 1, rows.getAdapter().getItemCount());
        // The entry added last comes first by item id, so the most used app leads the list.
        assertEquals(11L, rows.getAdapter().getItemId(0));
    }
}
