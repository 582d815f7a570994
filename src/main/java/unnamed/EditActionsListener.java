/*
 * Callbacks from the scheduled-break edit screen to its presenter: back, save, field focus changes
 * and each tappable row.
 */
package unnamed;

/**
 * Actions of the scheduled-break edit screen.
 */
public interface EditActionsListener extends LifecyclePresenter {
    void onBackPressed();

    void onSaveClicked();

    void onNameFocusChanged();

    void onMessageFocusChanged();

    void onAdvancedClicked();

    void onSummaryClicked();

    void onSettingsClicked();

    void onStartTimeClicked();

    void onEndTimeClicked();
}
