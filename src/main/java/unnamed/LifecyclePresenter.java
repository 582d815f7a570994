/*
 * Lifecycle and data-loading hooks that BasePresenter and the presenter contracts build on.
 */
package unnamed;

import android.os.Bundle;

public interface LifecyclePresenter {
    void loadData();

    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    void onStop();
}
