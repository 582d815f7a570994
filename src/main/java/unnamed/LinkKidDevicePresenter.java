/*
 * Validates the linking code and device name typed into the dialog, and once both pass, sends a
 * link request through a lazily created kid device handler. The reply goes to
 * LinkKidDeviceCallback, which uses this presenter's progress and error handling. The other two
 * actions only clear a field's error after the view reports a change.
 */
package unnamed;

import android.text.TextUtils;

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LinkKidDeviceParameters;
import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LinkKidDevicePresenter extends BasePresenter
    implements KidLinkingView {
  private final LinkKidView view;
  /**
   * The handler is built by the factory on first access and reused afterwards.
   */
  private final Lazy kidDevicesHandler$delegate = LazyKt.lazy(KidDevicesHandlerFactory.INSTANCE);

  public LinkKidDevicePresenter(LinkKidView view) {
    super(view);
    this.view = view;
  }

  @Override
  public void submitLinking() {
    if (view != null) {
      String linkingCode = view.getLinkingCode();
      String deviceDescription = view.getDeviceDescription();

      boolean isEmptyLinkingCode = TextUtils.isEmpty(linkingCode);
      boolean isEmptyDeviceDescription = TextUtils.isEmpty(deviceDescription);

      // Checks run in order and stop at the first failure, so with both fields empty only the
      // linking code error appears. The name validator runs only on a non-empty name.
      if (isEmptyLinkingCode) {
        view.showLinkingCodeError(getString(R.string.warn_empty_linking_code));
      } else if (isEmptyDeviceDescription) {
        view.showDeviceDescriptionError(getString(R.string.warn_empty_device_name));
      } else if (ModeNameValidator.isInvalid(deviceDescription)) {
        view.showDeviceDescriptionError(getString(R.string.err_incorrect_device_name));
      } else {
        // The dialog hides and progress shows before the request; the callback later hides
        // progress and dismisses the dialog.
        view.hideDialog();
        showProgress(getString(R.string.linking_new_kid_device));
        LinkKidDeviceParameters parameters = new LinkKidDeviceParameters(linkingCode,
            deviceDescription);
        getKidDevicesHandler().linkKidDevice(parameters, new LinkKidDeviceCallback(view, this));
      }
    }
  }

  @Override
  public void refresh() {
    if (view != null) {
      // Typing clears an error the field shows.
      boolean isLinkingCodeErrorShown = view.isLinkingCodeErrorShown();
      if (isLinkingCodeErrorShown) {
        view.clearLinkingCodeError();
      }
    }
  }

  @Override
  public void resumeLinking() {
    if (view != null) {
      // Unlike refresh, this clears the error only when the view reports the current name as
      // valid.
      boolean isDescriptionValid = view.isDeviceDescriptionValid();
      if (isDescriptionValid) {
        view.clearDeviceDescriptionError();
      }
    }
  }

  private KidDevicesHandler getKidDevicesHandler() {
    Lazy lazy = this.kidDevicesHandler$delegate;
    KProperty property = $$delegatedProperties[0];
    return (KidDevicesHandler) lazy.getValue();
  }

  static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection
      .property1(new PropertyReference1Impl(Reflection
          .getOrCreateKotlinClass(LinkKidDevicePresenter.class), "kidDevicesHandler",
          "getKidDevicesHandler()Lcom/fenvarex/appdetox/dinnertime/control/logic/model/devices/kid/KidDevicesHandler;"))};
}
