/*
 * Links the kid device to another parent using a code typed into the accept-invite view.
 * submitLinkingCode rejects an empty code with an inline error. Otherwise it hides the dialog
 * behind progress and calls linkNewParent on this presenter's handler. Success dismisses the
 * dialog, opens the main screen through the SettingsNavigator and posts a LinkedParentChangedEvent
 * on the default EventBus. Failure reshows the dialog and reports the message inline or as a
 * toast. cancelLinking only clears an error the view reports as shown.
 */
package unnamed;

import android.text.TextUtils;

import com.fenvarex.appdetox.dinnertime.control.logic.model.LinkedParentChangedEvent;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import de.greenrobot.event.EventBus;

public final class LinkingCodePresenterImpl extends BasePresenter implements LinkingCodePresenter {

    private final AcceptParentInviteView view;
    private final SettingsNavigator navigationRouter;
    private final KidDevicesHandler kidDevicesHandler;

    public LinkingCodePresenterImpl(AcceptParentInviteView view, SettingsNavigator navigationRouter) {
        super(view);
        this.view = view;
        this.navigationRouter = navigationRouter;
        this.kidDevicesHandler = new KidDevicesHandlerImpl();
    }

    @Override
    public void onStop() {
        // Pending link requests are cancelled before progress and the dialog are cleared; the base
        // stop runs last.
        kidDevicesHandler.cancelExecutingRequests();
        hideProgress();
        AcceptParentInviteView view = this.view;
        if (view != null) {
            view.dismissDialog();
        }
        super.onStop();
    }

    @Override
    public void submitLinkingCode() {
        AcceptParentInviteView view = this.view;
        // With no view the code is null, which takes the empty-code branch below, where showError
        // is skipped as well.
        String linkingCode = view != null ? view.getLinkingCode() : null;

        // Only null or zero-length counts as empty; a code of spaces such as "  " is sent to the
        // server unchanged.
        if (linkingCode == null || linkingCode.length() == 0) {
            AcceptParentInviteView view1 = this.view;
            if (view1 != null) {
                view1.showError(getString(R.string.warn_empty_linking_code));
            }
        } else {
            showProgress(getString(R.string.load_default));
            AcceptParentInviteView view2 = this.view;
            if (view2 != null) {
                view2.hideDialog();
            }
            // The code goes to the server exactly as typed; no trimming or format check is done
            // here.
            kidDevicesHandler.linkNewParent(linkingCode, new RequestCallback<VoidResult>() {
                @Override
                public void onRequestFailure(Throwable exception) {
                    super.onRequestFailure(exception);
                    // Unlike the success path, failure hides progress itself and restores the
                    // dialog so the user can correct the code.
                    LinkingCodePresenterImpl.this.hideProgress();
                    AcceptParentInviteView view = LinkingCodePresenterImpl.this.view;
                    if (view != null) {
                        view.showDialog();
                    }
                    String message = exception.getMessage();
                    // The message must equal the localized token-not-found text exactly to appear
                    // as an inline field error; any other message, null included, becomes a toast.
                    if (TextUtils.equals(message, getString(R.string.err_linking_token_not_found))) {
                        AcceptParentInviteView view1 = LinkingCodePresenterImpl.this.view;
                        if (view1 != null) {
                            view1.showError(message);
                        }
                    } else {
                        LinkingCodePresenterImpl.this.showToast(exception.getMessage());
                    }
                }

                @Override
                public void onRequestSuccess(VoidResult result) {
                    AcceptParentInviteView view = LinkingCodePresenterImpl.this.view;
                    if (view != null) {
                        view.dismissDialog();
                    }
                    // The navigator is opened before the event is posted, and a null navigator
                    // just skips that step.
                    SettingsNavigator router =  LinkingCodePresenterImpl.this.navigationRouter;
                    if (router != null) {
                        router.openMain();
                    }
                    // The event is posted on the default EventBus for other parts of the app to
                    // pick up the new link.
                    EventBus.getDefault().post(new LinkedParentChangedEvent());
                }
            });
        }
    }

    @Override
    public void cancelLinking() {
        AcceptParentInviteView view = this.view;
        // Typing clears an error the field shows.
        boolean errorShown = view != null ? view.isLinkingCodeErrorShown() : true;
        // With no view errorShown defaults to true, but clearError is then skipped because the
        // view is still null.
        if (errorShown) {
            AcceptParentInviteView view1 = this.view;
            if (view1 != null) {
                view1.clearError();
            }
        }
    }
}
