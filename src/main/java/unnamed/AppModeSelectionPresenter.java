/*
 * Drives a screen offering three actions: onStart reports UNREGISTERED_APP_MODE_SELECTED to
 * AppModeController, the primary action opens InitialActivity, the tertiary action hands the
 * context to IntentHelper.launch, and onDestroy finishes the activity. A null view or navigator
 * turns the matching calls into no-ops.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManagerImpl;

public final class AppModeSelectionPresenter extends BasePresenter implements ActionPresenter {

    private final RefreshableView view;
    private final InitialNavigator navigator;

    public AppModeSelectionPresenter(RefreshableView view, InitialNavigator navigator) {
        super(view);

        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void loadData() {
        if (view != null) {
            view.refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AppModeController.INSTANCE.handleEvent(AppModeEvent.UNREGISTERED_APP_MODE_SELECTED);
    }

    @Override
    public void onSecondaryAction() {
        // Login state is read from a new AuthDataManagerImpl on each tap: a logged-in user lands
        // in main with the task cleared, others go to parent entry.
        boolean loggedIn = new AuthDataManagerImpl().isLoggedIn();

        if (loggedIn) {
            if (navigator != null) {
                navigator.openMainClearingTask();
            }
        } else {
            if (navigator != null) {
                navigator.openParentEntry();
            }
        }
    }

    @Override
    public void onPrimaryAction() {
        if (navigator != null) {
            navigator.openInitialActivity();
        }
    }

    @Override
    public void onTertiaryAction() {
        IntentHelper.launch(getContext());
    }

    @Override
    public void onDestroy() {
        if (navigator != null) {
            navigator.finishActivity();
        }
    }
}
