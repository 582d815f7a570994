/*
 * Resets the user's features on the server, then consumes every billing item, and reports each
 * step through showErrorMessage. A fresh AuthHandlerImpl is built on each call. Its success
 * callback starts the billing consumption, and the consumption's outcome decides the final message
 * and whether the view's dialog is dismissed. Purchase-related billing events fall through to the
 * interface's DefaultImpls.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.service.billing.BillingCallback;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class ResetUserFeaturesPresenter extends BasePresenter implements ResetUserFeaturesContract {

    private final ConsumeAllItemsView view;

    public ResetUserFeaturesPresenter(ConsumeAllItemsView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void resetUserFeatures() {
        AuthHandlerImpl authHandler = new AuthHandlerImpl();
        showProgress(getString(R.string.load_default));
        // Progress is shown before the request. Consumption starts only after the reset succeeds,
        // so a failed reset leaves the items unconsumed.
        authHandler.resetAllUserFeatures(new RequestCallback<User>() {
            @Override
            public void onRequestSuccess(User result) {
                ControlAppModelEntry.INSTANCE.getNetworkService().getBillingService().consumeAllItems(new BillingCallback() {
                    @Override
                    public void onItemPurchased() {
                        BillingCallback.DefaultImpls.onItemPurchased(this);
                    }

                    @Override
                    public void onPurchaseFailed(boolean z, int i) {
                        BillingCallback.DefaultImpls.onPurchaseFailed(this, z, i);
                    }

                    @Override
                    public void onPurchaseValidationStarted() {
                        BillingCallback.DefaultImpls.onPurchaseValidationStarted(this);
                    }

                    @Override
                    public void onValidationFailed(int stringResId) {
                        // Validation failures arrive as a string resource id and are turned into
                        // text before display.
                        showErrorMessage(getString(stringResId));
                    }

                    @Override
                    public void onConsumeFailed(String exception) {
                        // Consume failures arrive as ready text and are shown as given.
                        showErrorMessage(exception);
                    }

                    @Override
                    public void onItemConsumed() {
                        // Success shows the consumed message and closes the dialog; neither
                        // failure path closes it.
                        showErrorMessage(getString(R.string.msg_consumed));
                        if (view != null)
                            view.dismissDialog();
                    }
                });
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                // Runs RequestCallback's default failure handling first, then shows the
                // exception's message.
                super.onRequestFailure(exception);
                showErrorMessage(exception.getMessage());
            }
        });
    }
}
