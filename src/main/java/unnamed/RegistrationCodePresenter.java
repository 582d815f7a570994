/*
 * Submits a registration code that resets the phone uid and logs in with the stored phone number,
 * then relies on the auth state observer to finish the flow. The observer is attached on start,
 * and again after every reply while the presenter is started. It hides the dialog, hides progress
 * and opens the main screen, or shows the error and finishes. When the view reports an error,
 * checkResendAvailable clears it.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RegistrationCodePresenter extends BasePresenter
    implements RegistrationCodeView {
  private final VerificationCodeView view;
  private final AuthHandler authHandler;
  private final ParentEntryNavigator router;

  public RegistrationCodePresenter(VerificationCodeView view, ParentEntryNavigator router) {
    super(view);
    this.view = view;
    this.router = router;
    authHandler = new AuthHandlerImpl();
  }

  @Override
  public void onStart() {
    super.onStart();
    observeAuthState();
  }

  @Override
  public void submitRegistrationCode() {
    String registrationCode = view != null ? view.getVerificationCode() : null;
    // A null view counts as an empty code; then no error is shown and nothing is sent.
    boolean isEmptyCode = registrationCode == null || registrationCode.length() == 0;
    if (isEmptyCode) {
      if (view != null) {
        view.showError4(getString(R.string.warn_empty_registration_code));
      }
    } else {
      if (view != null) {
        view.hideDialog();
      }
      showProgress(getString(R.string.load_login));

      DeviceIdentifier.DeviceIdentity deviceIdentity =
          DeviceIdentifier.buildIdentity(getContext());
      // The fresh device id goes through DebugConfig.getDeviceUid before it is sent as the
      // new phone uid.
      String newPhoneUid = deviceIdentity.getDeviceId2();

      String phoneNumber = ControlAppModelEntry.INSTANCE.getAuthDataManager()
          .getValidPhoneNumberWithRegionCode();
      // The reset call takes the code, the new uid and the stored number, so login uses the number
      // entered earlier rather than anything typed on this screen.
      authHandler.resetPhoneUidAndLoginWithPhoneNumber(registrationCode,
          DebugConfig.getDeviceUid(newPhoneUid), phoneNumber, new RequestCallback<VoidResult>() {
            @Override
            public void onRequestSuccess(VoidResult result) {
              onLoginSuccess(result);
            }

            @Override
            public void onRequestFailure(Throwable exception) {
              // Failure only re-attaches the observer; this callback shows no error.
              observeAuthState();
            }

            public void onLoginSuccess(VoidResult result) {
              // Here typed auth data is cleared before the observer runs, the reverse of the order
              // in PhoneNumberVerificationPresenter.
              ControlAppModelEntry.INSTANCE.getAuthDataManager().clearInputtedAuthData();

              observeAuthState();
            }
          });
    }
  }

  private void observeAuthState() {
    // No UI callbacks are attached while the presenter is stopped.
    if (isStarted()) {
      authHandler.handleAuthState(new Function0<Unit>() {
        @Override
        public Unit invoke() {
          showLoading();
          return Unit.INSTANCE;
        }

        private void showLoading() {
          if (view != null) {
            view.hideDialog();
          }
        }
      }, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          hideLoading();
          return Unit.INSTANCE;
        }

        private void hideLoading() {
          hideProgress();

          if (view != null) {
            view.dismissDialog();
          }

          if (router != null) {
            router.openMain();
          }
        }
      }, new Function1<Throwable, Unit>() {
        @Override
        public Unit invoke(Throwable throwable) {
          showError(throwable);
          return Unit.INSTANCE;
        }

        private void showError(Throwable throwable) {
          // The error path ends the screen through showErrorAndFinish and closes the dialog; a
          // null throwable passes a null message.
          showErrorAndFinish(throwable != null ? throwable.getMessage() : null);

          if (view != null) {
            view.dismissDialog();
          }
        }
      });
    }
  }

  @Override
  public void checkResendAvailable() {
    Boolean hasErrors = view != null ? view.hasError() : null;
    // The Boolean stays null when there is no view, so this check also guards the view dereference
    // below.
    if (hasErrors != null && hasErrors) {
      view.hideError();
    }
  }
}
