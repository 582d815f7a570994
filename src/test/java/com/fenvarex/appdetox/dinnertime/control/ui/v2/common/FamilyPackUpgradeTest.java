/*
 * Checks two paths into the family-pack purchase in Robolectric with StandInRule in place.
 * Clicking purchase with no store shows the generic error toast, and the user stays without the
 * pack. Opening a kid report as a free account shows the locked panel, whose unlock button starts
 * FamilyPackUpgradeActivityV2.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.report.root.KidDeviceReportRootActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRule;

/** Without a store the family pack stays unpaid; a free account keeps the report locked. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPackUpgradeTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void purchaseWithoutStoreStaysUnpaid() {
        FamilyPackUpgradeActivityV2 activity = Robolectric.buildActivity(FamilyPackUpgradeActivityV2.class).setup().get();
        activity.findViewById(R.id.purchase_button).performClick();
        // Idling the main looper lets the purchase attempt post its toast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_etc), ShadowToast.getTextOfLatestToast());
        assertFalse(new UserDataManagerImpl().isUserPurchasedFamilyPack());
    }

    @Test
    public void freeAccountReportLockedAndUnlockOffersThePack() {
        KidDeviceReportRootActivity activity = Robolectric.buildActivity(KidDeviceReportRootActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment of the report activity must show its not-allowed panel for a free
        // account.
        Fragment today = activity.getFragments().get(0);
        assertEquals(View.VISIBLE, today.getView().findViewById(R.id.ll_root_report_not_allowed).getVisibility());
        today.getView().findViewById(R.id.btn_unlock_feature_report_not_allowed).performClick();
        assertEquals(FamilyPackUpgradeActivityV2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
