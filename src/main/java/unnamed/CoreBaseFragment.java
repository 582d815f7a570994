/*
 * Support-library Fragment base that gives subclasses the shared core controller from the
 * CoreHolder singleton.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.target.core.CoreController;

public abstract class CoreBaseFragment extends Fragment {

    protected CoreController getCoreService(){
        return CoreHolder.INSTANCE.getCore();
    }

}
