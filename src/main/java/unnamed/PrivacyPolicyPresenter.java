package unnamed;

import com.fenvarex.appdetox.dinnertime.common.devnotifications.PrivacyPolicyRejectNotification;

import kotlin.jvm.internal.Intrinsics;

/**
 * The kid side's privacy policy alert: accepting is recorded and closes the alert
 * (BaseScreenController.show); rejecting tells the parent and closes it.
 */
public final class PrivacyPolicyPresenter extends BaseScreenController {
    private final DeviceListNavigator navigationRouter;

    public PrivacyPolicyPresenter(BaseMarker view, DeviceListNavigator navigationRouter) {
        super((ScreenHost) view, (ActivityNavigator) navigationRouter);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(navigationRouter, "navigationRouter");
        this.navigationRouter = navigationRouter;
    }

    @Override
    public void hide() {
        CoreHolder.instance.getCore().postNotification(new PrivacyPolicyRejectNotification());
        navigationRouter.finishActivity();
    }
}
