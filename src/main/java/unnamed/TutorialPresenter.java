package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;

public final class TutorialPresenter extends BasePresenter implements TutorialView {

    private final UserDataManagerImpl userDataManager = new UserDataManagerImpl();

    private final TutorialPromptView view;
    private final MainNavigator router;

    public TutorialPresenter(TutorialPromptView view, MainNavigator router) {
        super(view);
        this.view = view;
        this.router = router;
    }

    /**
     * Both outcomes clear the tutorial flag. Only viewing opens the tutorial, and only when a
     * router was given.
     */
    @Override
    public void onTutorialFinished() {
        this.userDataManager.changeTutorialStatus(false);
        if (this.router != null) {
            this.router.openTutorial();
        }
    }

    @Override
    public void onTutorialSkipped() {
        this.userDataManager.changeTutorialStatus(false);
    }
}
