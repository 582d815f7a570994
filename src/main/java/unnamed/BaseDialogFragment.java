package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

/**
 * Base of every dialog the navigators show. Subclasses build their dialog in onCreateDialog and
 * drop their view caches from onDestroyView.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Drops the subclass's view cache. Nothing is cached here.
     */
    public void clearCache() {
    }

    /**
     * Same hook as clearCache, under the name some dialogs override.
     */
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * The activity this dialog is attached to, or null before attach.
     */
    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * The host screen's navigator; null when the host is not a BaseActivity.
     */
    public final ActivityNavigator getNavigator() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getScreenConfig() : null;
    }
}
