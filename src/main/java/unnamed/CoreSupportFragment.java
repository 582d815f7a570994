package unnamed;

import com.fenvarex.appdetox.dinnertime.target.core.CoreController;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Gives fragments built on PreferenceFragmentCompat the same core access.
 */
public abstract class CoreSupportFragment extends PreferenceFragmentCompat {

    protected CoreController getCoreService(){
        return CoreHolder.INSTANCE.getCore();
    }

}
