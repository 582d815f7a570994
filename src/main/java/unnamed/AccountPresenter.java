package unnamed;

/**
 * Account screen presenter, adding theme and billing clicks to the lifecycle.
 */
public interface AccountPresenter extends LifecyclePresenter {

    void onThemeClick();

    void onBillingClick();
}
