/*
 * A dialog view that is told when the running app has been killed.
 */
package unnamed;

public interface CloseRunningAppView extends DialogView {
    void onRunningAppKilled();
}
