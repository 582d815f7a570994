/*
 * Drives kid-facing screens in Robolectric and checks where their controls lead. The tablet intro
 * and the tutorial start InitialActivity. The report summary opens tabs that list an app recorded
 * through UsageReporter. The Wi-Fi screen builds an enterprise network configuration from a scan
 * result planted in the shadow WifiManager. Only the report test sets kid mode, link state and
 * consent; StandInRule resets the app's holders around each test. Work that finishes later is
 * waited for by idling the main looper, and shows searches a view tree for a text.
 */
package com.fenvarex.appdetox.dinnertime.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.InitialActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.activation.ActivateTabletActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.activation.TabletTutorialActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.reports.ReportSummaryActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.reports.ReportTabsActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi.WiFiSettingsActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.LHApplication;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInRule;
import unnamed.AppModeController;
import unnamed.AppModeEvent;
import unnamed.AppPreferences2;
import unnamed.CoreHolder;
import unnamed.TargetAppCore;
import unnamed.UsageReporter;

/** Kid screens: the tablet intro and tutorial, the usage reports on the device, Wi-Fi settings. */
@RunWith(RobolectricTestRunner.class)
public class KidScreensTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /** The tablet intro's activate button and the tutorial's last page both lead into setup. */
    @Test
    public void tabletIntroAndTutorialLeadIntoSetup() {
        // The intro is built with no kid mode or link state set; its activate button alone starts
        // InitialActivity.
        ActivateTabletActivity intro = Robolectric.buildActivity(ActivateTabletActivity.class).setup().get();
        intro.findViewById(R.id.activate_button).performClick();
        assertEquals(InitialActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        TabletTutorialActivity tutorial = Robolectric.buildActivity(TabletTutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.tutorial_view_pager);
        // Selects page 5 as the tutorial's last page, where the close button becomes visible.
        pager.setCurrentItem(5);
        // Idling lets the pager lay out the selected page before its children are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View ok = null;
        // The pager holds several page views, each with a close button. The loop keeps the last
        // visible one, so ok stays null and the click throws if none is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.closeTutorialBtn);
            ok = button.getVisibility() == View.VISIBLE ? button : ok;
        }
        ok.performClick();
        assertEquals(InitialActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    /** An app used today shows in the report tabs the summary's "most used" box opens. */
    @Test
    public void reportsListTheAppsUsedToday() throws Exception {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        TargetAppCore core = CoreHolder.instance.getCore();
        core.setRegistrationState(DeviceRegistrationState.LINKED);
        // With the policy already accepted, the summary's next started activity is the tabs opened
        // by the click, not the privacy alert.
        new AppPreferences2().setPrivacyPolicyConfirmed(true);
        // Builds an app record by hand; its name is the text later searched for in the tabs.
        LHApplication game = new LHApplication();
        game.applicationId = 8;
        game.packageName = "com.example.game";
        game.name = "Game";
        UsageReporter reporter = new UsageReporter(core.getAppState());
        // Brings the game to the front and then nothing, with 5 ms sleeps between, so today's
        // usage holds a span of a few milliseconds for it.
        reporter.onForegroundApp(game);
        Thread.sleep(5);
        reporter.onForegroundApp(null);
        Thread.sleep(5);

        ReportSummaryActivity summary = Robolectric.buildActivity(ReportSummaryActivity.class).setup().get();
        summary.findViewById(R.id.most_used_app_box).performClick();
        Intent tabs = shadowOf(summary).getNextStartedActivity();
        assertEquals(ReportTabsActivity.class.getName(), tabs.getComponent().getClassName());

        // The tabs are built from the summary's intent, and their decor view is the tree shows
        // searches.
        View root = Robolectric.buildActivity(ReportTabsActivity.class, tabs).setup().get().getWindow().getDecorView();
        // Polls up to 100 times at 50 ms, about 5 s, idling the looper until the name appears.
        for (int i = 0; i < 100 && !shows(root, "Game"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(root, "Game"));
        // Today's tab, loaded with the day's screen time, shows it with its help button.
        assertEquals(View.VISIBLE, root.findViewById(R.id.screen_time_wrapper).getVisibility());
    }

    /** The Wi-Fi screen lists the networks found; an enterprise one is joined with the EAP method chosen. */
    @Test
    public void wifiSettingsJoinAnEnterpriseNetwork() {
        // Turns the shadow Wi-Fi on and plants one scan result. Its capabilities string names WPA2
        // with EAP, the enterprise case.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult office = new ScanResult();
        office.SSID = "Office";
        office.BSSID = "00:11:22:33:44:55";
        office.capabilities = "[WPA2-EAP-CCMP]";
        office.level = -50;
        shadowOf(wifi).setScanResults(new ArrayList<>(Collections.singletonList(office)));
        WiFiSettingsActivity activity = Robolectric.buildActivity(WiFiSettingsActivity.class).setup().get();
        // The scan-done broadcast, delivered by idling the looper, makes the screen load the
        // planted result into its list.
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.list);
        // Row 0 is the only network. Clicking its view opens the join dialog, read back as the
        // latest AlertDialog.
        list.getAdapter().getView(0, null, list).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // PEAP is the method preselected in the spinner for this network.
        assertEquals("PEAP", ((Spinner) dialog.findViewById(R.id.eap_methods_spinner)).getSelectedItem());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The saved configuration holds the SSID in double quotes and allows WPA_EAP key
        // management.
        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Office\"", joined.SSID);
        assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP));
    }

    /**
     * Depth-first search for a TextView whose text contains the string; visibility is not checked,
     * so hidden views count too. For example, a layout whose third child is a TextView reading
     * "Game 5 min" returns true for "Game" as soon as that child is reached.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
