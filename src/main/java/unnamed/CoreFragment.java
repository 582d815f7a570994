/*
 * Fragment base whose getCoreService returns the controller held by the CoreHolder singleton;
 * onCreate only delegates to the superclass.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.target.core.CoreController;

public abstract class CoreFragment extends Fragment {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected CoreController getCoreService(){
        return CoreHolder.INSTANCE.getCore();
    }

}
