package unnamed;

import com.fenvarex.appdetox.dinnertime.target.core.CoreController;

/**
 * Gives fragments built on lg the same core access.
 */
public abstract class CoreSupportFragment extends lg {

    protected CoreController getCoreService(){
        return CoreHolder.INSTANCE.getCore();
    }

}
