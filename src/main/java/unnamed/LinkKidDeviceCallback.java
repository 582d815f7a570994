/*
 * Receives a kid device link reply on behalf of LinkKidDevicePresenter. Success hides progress,
 * tells the view that linking is done, posts NewKidAddedEvent on the default EventBus and closes
 * the dialog. Failure shows the exception message through showErrorAndFinish and then closes the
 * dialog.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.NewKidAddedEvent;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import de.greenrobot.event.EventBus;

public final class LinkKidDeviceCallback extends RequestCallback
{
  final LinkKidView view;
  final LinkKidDevicePresenter presenter;

  LinkKidDeviceCallback(LinkKidView view, LinkKidDevicePresenter presenter)
  {
    this.view = view;
    this.presenter = presenter;
  }

  public void onRequestSuccess(Object o)
  {
    // Raw callback: a payload that is not a VoidResult fails this cast.
    onLinkSuccess((VoidResult) o);
  }

  public void onRequestFailure(Throwable exception)
  {
    this.presenter.showErrorAndFinish(exception.getMessage());
    this.view.dismissDialog();
  }

  public void onLinkSuccess(VoidResult result)
  {
    presenter.hideProgress();
    view.notifyLinkingDone();
    EventBus.getDefault().post(new NewKidAddedEvent());
    view.dismissDialog();
  }
}
