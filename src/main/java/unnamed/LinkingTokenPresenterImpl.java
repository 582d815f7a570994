/*
 * Fetches a token that lets another parent link to this kid device and shows it in the view.
 * onStart sends the request through this presenter's handler and hides the dialog while progress
 * is visible. Success hides progress, shows the dialog and puts the token into it as the linking
 * code. Failure shows the error and finishes, then dismisses the dialog. onStop cancels the
 * request and clears progress and the dialog.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TokenToLinkAnotherParent;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class LinkingTokenPresenterImpl extends BasePresenter implements LinkingTokenPresenter {

    private final LinkNewParentView view;
    private final KidDevicesHandler kidDevicesHandler;

    public LinkingTokenPresenterImpl(LinkNewParentView view) {
        super(view);
        this.view = view;
        this.kidDevicesHandler = new KidDevicesHandlerImpl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The request is fired on every start, so returning to the screen fetches a new token.
        requestLinkingToken();
        LinkNewParentView view = this.view;
        if (view != null) {
            view.hideDialog();
        }
    }

    @Override
    public void onStop() {
        // Cancelling before teardown keeps a stopped screen from waiting on the token request it
        // started.
        kidDevicesHandler.cancelExecutingRequests();
        hideProgress();
        LinkNewParentView view = this.view;
        if (view != null) {
            view.dismissDialog();
        }
        super.onStop();
    }

    private final void requestLinkingToken() {
        showProgress(getString(R.string.load_default));
        kidDevicesHandler.getTokenToLinkAnotherParent(new RequestCallback<TokenToLinkAnotherParent>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                // Error and finish come before the dialog dismissal here, the reverse of the other
                // presenters' failure paths.
                LinkingTokenPresenterImpl.this.showErrorAndFinish(exception.getMessage());
                LinkNewParentView view1 = LinkingTokenPresenterImpl.this.view;
                if (view1 != null) {
                    view1.dismissDialog();
                }
            }

            @Override
            public void onRequestSuccess(TokenToLinkAnotherParent result) {
                // The dialog is shown before the code is set, and both steps use the token from
                // this response.
                LinkingTokenPresenterImpl.this.hideProgress();
                LinkNewParentView view = LinkingTokenPresenterImpl.this.view;
                if (view != null) {
                    view.showDialog();
                }
                LinkNewParentView view1 = LinkingTokenPresenterImpl.this.view;
                if (view1 != null) {
                    view1.setLinkingCode(result.getToken());
                }
            }
        });
    }
}
