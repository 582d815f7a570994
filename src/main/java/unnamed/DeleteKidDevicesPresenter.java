/*
 * Deletes every kid device on the account, and on success clears the auth tokens and routes the
 * user back to app-mode selection. The kid device handler is created lazily on first use by the
 * provider singleton. Progress is shown before the request so that the success path can hide it.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class DeleteKidDevicesPresenter extends BaseScreenController
    implements ScreenController {
  private final LinkKidRoute view;
  private final DeviceListNavigator router;
  private final Lazy kidDevicesHandler$delegate;

  public DeleteKidDevicesPresenter(LinkKidRoute view,
                                   DeviceListNavigator navigationRouter) {
    super(view, navigationRouter);
    this.view = view;
    this.router = navigationRouter;
    this.kidDevicesHandler$delegate = LazyKt.lazy(KidDevicesHandlerProvider.INSTANCE);
  }

  @Override
  public void hide() {
    showProgress(getString(R.string.load_deleting));

    getKidDevicesHandler().deleteAllKidDevices(new RequestCallback<VoidResult>() {
      @Override
      public void onRequestSuccess(VoidResult result) {
        onDeleteSuccess(result);
      }

      @Override
      public void onRequestFailure(Throwable exception) {
        // Failure runs the base callback handling first, then shows a generic error message and
        // finishes the screen.
        super.onRequestFailure(exception);
        showErrorAndFinish(getString(R.string.err_etc));
      }

      public void onDeleteSuccess(VoidResult result) {
        hideProgress();
        // Tokens are cleared before the activity finishes, so the mode-selection screen opens
        // without the old auth tokens.
        ControlAppModelEntry.INSTANCE.getAuthDataManager().clearAuthTokens();

        router.finishActivity();
        router.openSelectAppMode();
      }
    });
  }

  /**
   * The first call invokes the provider and caches the handler; every later call returns that same
   * instance.
   */
  private KidDevicesHandler getKidDevicesHandler() {
    Lazy lazy = this.kidDevicesHandler$delegate;
    KProperty property = $$delegatedProperties[0];
    return (KidDevicesHandler) lazy.getValue();
  }

  static final KProperty[] $$delegatedProperties =
      new KProperty[]{(KProperty) Reflection
          .property1(new PropertyReference1Impl(Reflection
              .getOrCreateKotlinClass(DeleteKidDevicesPresenter.class), "kidDevicesHandler",
              "getKidDevicesHandler()Lcom/fenvarex/appdetox/dinnertime/control/logic/model/devices/kid/KidDevicesHandler;"))};
}
