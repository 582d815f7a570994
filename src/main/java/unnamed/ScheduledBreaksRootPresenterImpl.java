package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the list of scheduled breaks (or the fragment last shown) and handles back.
 */
public final class ScheduledBreaksRootPresenterImpl extends BasePresenter implements ScheduledBreaksRootPresenter {
    private final TimeLimitNavigator navigator;

    public ScheduledBreaksRootPresenterImpl(ScheduledBreakListView view, TimeLimitNavigator navigator) {
        super(view);
        Intrinsics.checkParameterIsNotNull(navigator, "navigator");
        this.navigator = navigator;
    }

    @Override
    public void loadData() {
        navigator.openDetailsLast();
    }

    /**
     * Leaving the last fragment drops the break being edited.
     */
    @Override
    public void onBackPressed() {
        if (navigator.isSingleFragment()) {
            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().clearEditableSelectedScheduledBreak();
        }
        navigator.navigateBack();
    }
}
