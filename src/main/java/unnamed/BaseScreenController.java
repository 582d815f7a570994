/*
 * Base controller whose show step marks the privacy policy as confirmed in preferences. It then
 * asks the navigator to finish the activity, but only when a navigator was passed in, because a
 * null one is allowed.
 */
package unnamed;

public abstract class BaseScreenController  extends BasePresenter implements ScreenController {

    private final ScreenHost host;
    private final ActivityNavigator listener;



    public BaseScreenController(ScreenHost host, ActivityNavigator listener) {
        super(host);
        this.host = host;
        this.listener =listener;
    }

    @Override
    public void show () {
        final AppPreferences2 preferences = new AppPreferences2();
        preferences.setPrivacyPolicyConfirmed(true);
        
        if (listener != null) {
            listener.finishActivity();
        }
    }
}
