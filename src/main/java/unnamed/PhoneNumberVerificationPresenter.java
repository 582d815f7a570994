/*
 * Confirms a re-entered phone number against the one stored earlier in the auth flow, and when
 * they match, logs in with the device uid and the stored number. Auth state is observed on start
 * and again after every login reply. The observer hides the dialog, opens the main screen or
 * handles an error, and it is attached only while the presenter is started. Server status codes
 * decide whether an error sends the user to recovery or only shows a toast.
 */
package unnamed;

import android.telephony.PhoneNumberUtils;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManager;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.http.exceptions.LHWebException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PhoneNumberVerificationPresenter extends PhoneNumberPresenterBase
    implements PhoneSubmitView {
  private final BasePhoneInputView view;
  private final AuthHandler authHandler;
  private final ParentEntryNavigator router;

  public PhoneNumberVerificationPresenter(BasePhoneInputView view,
                                          ParentEntryNavigator router) {
    super(view);
    this.view = view;
    this.router = router;
    this.authHandler = new AuthHandlerImpl();
  }

  @Override
  public void onStart() {
    super.onStart();
    String fullCountryCode = ControlAppModelEntry.INSTANCE.getAuthDataManager()
        .getSelectedFullCountryCode();
    if (view != null) {
      // A missing stored country code becomes an empty string, so the view never receives null.
      view.setCountryCode(fullCountryCode != null ? fullCountryCode : "");
    }
    observeAuthState();
  }

  @Override
  public void onSubmitClicked() {
    // The function receives the number from the base class's check and compares it with the number
    // stored earlier.
    checkPhoneNumber(new Function1<String, Unit>() {
      @Override
      public Unit invoke(String validPhoneNumber) {
        verifyReenteredNumber(validPhoneNumber);
        return Unit.INSTANCE;
      }

      private void verifyReenteredNumber(String reInputtedValidPhoneNumber) {
        String validInputtedPhoneNumber = ControlAppModelEntry.INSTANCE.getAuthDataManager()
            .getValidPhoneNumberWithRegionCode();
        // PhoneNumberUtils.compare ignores formatting characters, so spaces or dashes in either
        // value do not cause a mismatch.
        if (!PhoneNumberUtils.compare(validInputtedPhoneNumber, reInputtedValidPhoneNumber)) {
          if (view != null) {
            view.showPhoneNumberError(getString(R.string.lbl_numbers_dont_match));
          }
        } else {
          if (view != null) {
            view.hideDialog();
          }
          showProgress(getString(R.string.load_login));
          final UserDataManager userDataManager = new UserDataManagerImpl();
          String phoneDeviceUid = userDataManager.getUserDeviceUid();
          // The stored number is sent, not the re-entered one; the two matched above.
          authHandler.loginWithPhoneNumber(phoneDeviceUid, validInputtedPhoneNumber,
              new RequestCallback<VoidResult>() {
                @Override
                public void onRequestSuccess(VoidResult result) {
                  onLoginSuccess(result);
                }

                @Override
                public void onRequestFailure(Throwable exception) {
                  // Failure shows no error here; it only re-runs the auth state observer.
                  observeAuthState();
                }

                public void onLoginSuccess(VoidResult result) {
                  observeAuthState();

                  // Typed auth data is cleared after the observer is attached, and only on
                  // success.
                  ControlAppModelEntry.INSTANCE.getAuthDataManager().clearInputtedAuthData();
                }
              });
        }
      }
    });
  }

  private void observeAuthState() {
    // Skipped when the presenter is not started, so a reply that arrives after stop attaches no UI
    // callbacks.
    if (isStarted()) {
      authHandler.handleAuthState(new Function0<Unit>() {
        @Override
        public Unit invoke() {
          hideLoading();
          return Unit.INSTANCE;
        }

        private void hideLoading() {
          if (view != null) {
            view.hideDialog();
          }
        }
      }, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          showSuccess();
          return Unit.INSTANCE;
        }

        private void showSuccess() {
          if (router != null) {
            router.openMain();
          }
          if (view != null) {
            view.dismissDialog();
          }
        }
      }, new Function1<Throwable, Unit>() {
        @Override
        public Unit invoke(Throwable throwable) {
          showError(throwable);
          return Unit.INSTANCE;
        }

        private void showError(Throwable throwable) {
          // Progress is hidden before the error is routed.
          hideProgress();
          handleError(throwable);
        }
      });
    }
  }

  private void handleError(Throwable throwable) {
    // Any throwable other than LHWebException, including null, leaves statusCode null and falls
    // through to the generic toast with its message.
    LHWebException lhWebException =
        throwable instanceof LHWebException ? ((LHWebException) throwable) : null;
    Integer statusCode = lhWebException != null ?
        lhWebException.getStatusCode() : null;
    // 11011: the user has to confirm via SMS, 11007: user not found
    if (statusCode != null && statusCode == 11011) {
      showToast(getString(R.string.warn_receive_sms_to_upd_info));
      if (router != null) {
        router.showRecoveryScreen();
      }
      if (view != null) {
        view.dismissDialog();
      }
    } else if (statusCode != null && statusCode == 11007) {
      showToast(getString(R.string.err_resp_user_not_found));
    } else {
      showToast(throwable != null ? throwable.getMessage() : null);
    }
  }
}
