/*
 * Presenter contract adding three button callbacks to the shared lifecycle hooks.
 */
package unnamed;

public interface ActionPresenter extends LifecyclePresenter {
    void onPrimaryAction();

    void onSecondaryAction();

    void onTertiaryAction();
}
