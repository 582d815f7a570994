/*
 * Handles the three choices on an app-rating prompt: open the store listing, send feedback, or
 * decline. Every choice first sets the don't-show-again flag on the version controller, so the
 * prompt stays suppressed whichever path the user takes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.model.AppVersionController;
import com.fenvarex.appdetox.dinnertime.control.logic.model.AppVersionControllerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;

public final class AppRaterPresenter extends BasePresenter implements AppRaterView {
  private final RateAppView view;
  private final MainNavigator router;
  private final AppVersionController appVersionController;

  public AppRaterPresenter(RateAppView view,
                           MainNavigator router) {
    super(view);
    this.view = view;
    this.router = router;
    this.appVersionController = new AppVersionControllerImpl();
  }

  @Override
  public void rateApp() {
    appVersionController.setAppRaterDontShowAgainEnabled();
    // The flag is already set, so with a null router the prompt still ends, even though no listing
    // opens.
    if (router != null) {
      router.openMarketListing();
    }
  }

  @Override
  public void sendFeedback() {
    appVersionController.setAppRaterDontShowAgainEnabled();
    launchFeedbackIntent();
  }

  @Override
  public void dontShowAgain() {
    appVersionController.setAppRaterDontShowAgainEnabled();
  }

  private void launchFeedbackIntent() {
    UserDataManagerImpl userDataManager = new UserDataManagerImpl();
    String userId = String.valueOf(userDataManager.getSavedUserId());

    Intent feedbackIntent;
    try {
      // Any exception while building the intent is rethrown unchecked, so a failed feedback build
      // crashes rather than silently opening nothing.
      feedbackIntent = FeedbackIntents.createFeedbackIntent(DinnerTimePlusApplication.getContext(), userId);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    // The intent is built with the application context but started from the view's context; with
    // no view, or a view with no context, it is never started.
    if (view != null) {
      Context context = view.getContext();
      if (context != null) {
        context.startActivity(feedbackIntent);
      }
    }
  }
}
