/*
 * Adds to ActivityNavigator the screens reachable from the initial flow: main as a fresh task, the
 * initial activity and the privacy policy alert.
 */
package unnamed;

import android.content.Intent;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.InitialAppModePrivacyPolicyAlertActivity;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.MainActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.InitialActivity;

import kotlin.jvm.internal.Intrinsics;

public class InitialNavigator extends ActivityNavigator {

    public InitialNavigator(BaseActivity activity) {
        super(activity);

        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    public final void openMainClearingTask() {
        Class activityClass = MainActivity.class;
        // NEW_TASK with CLEAR_TASK discards the current task, so main becomes its root and back
        // does not return to the initial screens; TASK_ON_HOME puts home behind it.
        int[] flags = new int[]{
                Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TASK, Intent.FLAG_ACTIVITY_TASK_ON_HOME
        };

        startActivityWithFlags(activityClass, flags);
    }

    public final void openInitialActivity() {
        startActivity(InitialActivity.class);
    }

    public final void openPrivacyPolicyAlert() {
        startActivity(InitialAppModePrivacyPolicyAlertActivity.class);
    }
}
