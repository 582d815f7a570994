/*
 * Callback for an up-navigation event, implemented by BaseFragment.
 */
package unnamed;

public interface NavigationListener {

    void onNavigateUp();
}
