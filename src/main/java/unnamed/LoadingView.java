/*
 * View contract for screens that show a loading state and errors and expose their Activity.
 */
package unnamed;

import android.app.Activity;

public interface LoadingView extends BaseView {

    void showError2(String msg);

    void setLoading(boolean visibility);

    Activity getActivity();
}
