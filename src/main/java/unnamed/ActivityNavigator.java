/*
 * Wraps a BaseActivity and its support FragmentManager to move between screens: activities are
 * started by class through startIntent, fragments replace the content of
 * frame_layout_fragment_container, and dialog fragments are shown with their canonical class name
 * as tag. Fragment and dialog requests are dropped once the manager's state is saved. The back
 * stack count drives navigateBack, and openLastFragment re-shows the newest fragment. Subclasses
 * reuse the protected start and show helpers.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.initial.InitialAppModeActivity;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.selector.SelectAppModeActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.misc.TutorialActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.misc.upgrade.BaiduUpgradeActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry.BaseParentEntryActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.common.FamilyPackUpgradeActivityV2;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.MainActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.notifications.DeviceNotificationsListActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class ActivityNavigator {

    private BaseActivity activity;

    private FragmentManager fragmentManager;

    /**
     * Rejects a null activity and caches its support fragment manager for every later fragment and
     * dialog call.
     */
    public ActivityNavigator(BaseActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        this.activity = activity;

        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");

        this.fragmentManager = supportFragmentManager;
    }

    public final BaseActivity getActivity() {
        return activity;
    }

    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final void openInitialAppMode() {
        startActivity(InitialAppModeActivity.class);
    }

    public void openParentEntry() {
        startActivityInNewTask(BaseParentEntryActivity.class);
    }

    public final void openSelectAppMode() {
        startActivity(SelectAppModeActivity.class);
    }

    public final void openMain() {
        startActivityInNewTask(MainActivity.class);
    }

    public final void openAddDeviceDialog() {
        showDialog(new NotificationDialogFragment());
    }

    public final void openNotifications() {
        startActivity(DeviceNotificationsListActivity.class);
    }

    public final void openDescriptionDialog() {
        showDialog(new DescriptionDialogFragment());
    }

    public final void finishActivity() {
        activity.finish();
    }

    public void navigateBack() {
        // With exactly one back stack entry the activity is finished instead of popped; with zero
        // or several entries popBackStack is called.
        if (isSingleFragment()) {
            finishActivity();
        } else {
            fragmentManager.popBackStack();
        }
    }

    protected final void startActivityWithFlags(Class<?> activityClass, int[] flags) {
        Intrinsics.checkParameterIsNotNull(activityClass, "activityClass");
        Intrinsics.checkParameterIsNotNull(flags, "flags");

        Intent intent = new Intent(activity, activityClass);

        // Each flag is ORed into the intent, so an empty array starts the activity with no extra
        // flags.
        for (int flag : flags) {
            intent.addFlags(flag);
        }

        startIntent(intent);
    }

    protected final void startActivity(Class<?> activityClass) {
        Intrinsics.checkParameterIsNotNull(activityClass, "activityClass");

        Intent intent = new Intent(activity, activityClass);

        startIntent(intent);
    }

    private final void startActivityInNewTask(Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        // CLEAR_TASK together with NEW_TASK discards the existing task's activities, so the
        // started screen becomes the new root; TASK_ON_HOME puts the home screen behind it for
        // back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        startIntent(intent);
    }

    protected final void startIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");

        activity.startActivity(intent);
    }

    protected final void showFragment(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");

        // After state is saved the request is dropped, avoiding the IllegalStateException a commit
        // would raise.
        if (!fragmentManager.isStateSaved()) {
            String canonicalName = fragment.getClass().getCanonicalName();
            int frameLayoutFragmentContainer = R.id.frame_layout_fragment_container;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(frameLayoutFragmentContainer, fragment, canonicalName);
            Intrinsics.checkExpressionValueIsNotNull(fragmentTransaction, "fragmentManager.beginTra\u2026r, fragment, fragmentTag)");

            // The lookup runs before commit, so it finds only an earlier fragment of this class,
            // not the one being shown.
            Fragment fragmentByTag = fragmentManager.findFragmentByTag(canonicalName);

            // Only a class not yet present gets the open transition and a back stack entry named
            // by its tag; showing the same class again replaces it without growing the stack.
            if (fragmentByTag == null) {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(canonicalName);
            }

            fragmentTransaction.commit();
        }
    }

    public final void openOutdatedKidAppDialog() {
        showDialog(new OutdatedKidAppDialog());
    }

    public final void openLinkKidDialog() {
        showDialog(new LinkKidDialog());
    }

    public final void openUpgrade() {
        // Only the BAIDU push provider leads to its own upgrade screen; any other provider, or
        // none, opens the family pack upgrade.
        if (PushConfig.DEFAULT_PROVIDER != null) {
            switch (PushConfig.DEFAULT_PROVIDER) {
                case BAIDU:
                    openBaiduUpgrade();
                    return;
                default:
                    break;
            }
        }
        openFamilyPackUpgrade();
    }

    public final void openTutorial() {
        startActivity(TutorialActivity.class);
    }

    private final void openFamilyPackUpgrade() {
        startActivity(FamilyPackUpgradeActivityV2.class);
    }

    private final void openBaiduUpgrade() {
        startActivity(BaiduUpgradeActivity.class);
    }

    protected final void showDialog(BaseDialogFragment dialogFragment) {
        Intrinsics.checkParameterIsNotNull(dialogFragment, "dialogFragment");

        // A dialog of the same class already present is not shown twice, and none is shown after
        // state is saved.
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(dialogFragment.getClass().getCanonicalName());

        if (fragmentByTag == null && !fragmentManager.isStateSaved()) {
            dialogFragment.show(fragmentManager, dialogFragment.getClass().getCanonicalName());
        }
    }

    public final boolean isSingleFragment() {
        return fragmentManager.getBackStackEntryCount() == 1;
    }

    /**
     * Static entry for openLastFragment with an optional callback: the lowest bit of defaultsMask
     * replaces onFragmentShown with null, and a non-null handler throws
     * UnsupportedOperationException.
     */
    public static void openLastFragment$default(ActivityNavigator navigator, Function1 onFragmentShown, Function0 actionForEmptyFragmentsList, int defaultsMask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openLastFragment");
        } else {
            if ((defaultsMask & 1) != 0) {
                onFragmentShown = (Function1) null;
            }

            navigator.openLastFragment(onFragmentShown, actionForEmptyFragmentsList);
        }
    }

    protected final void openLastFragment(Function1 onFragmentShown, Function0 actionForEmptyFragmentsList) {
        Intrinsics.checkParameterIsNotNull(actionForEmptyFragmentsList, "actionForEmptyFragmentsList");

        // The last entry of getFragments is taken as the newest; if showFragment added it, its tag
        // matches and no back stack entry is added, and the callback then receives that tag. An
        // empty list runs actionForEmptyFragmentsList instead.
        List<Fragment> fragments = this.fragmentManager.getFragments();

        if (!fragments.isEmpty()) {
            Fragment lastFragment = (Fragment) CollectionsKt.last(fragments);
            this.showFragment(lastFragment);
            if (onFragmentShown != null) {
                onFragmentShown.invoke(lastFragment.getTag());
            }
        } else {
            actionForEmptyFragmentsList.invoke();
        }

    }
}
