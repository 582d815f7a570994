/*
 * Lifecycle-aware presenter contract with one no-argument void action for each row of the settings
 * screen.
 */
package unnamed;

/**
 * Actions of the settings screen's rows.
 */
public interface SettingsPresenter extends LifecyclePresenter {
    void consumeAllItems();

    void clearCache();

    void openAccount();

    void openRegWithEmail();

    void openCrashTest();

    void disableIconsCache();

    void showVersionInfo();

    void openTutorial();

    void openFaq();

    void openTermsOfService();

    void openPrivacyPolicy();
}
