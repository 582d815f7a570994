/*
 * Presenter contract for submitting a parent linking code and clearing its error.
 */
package unnamed;

public interface LinkingCodePresenter extends LifecyclePresenter {

    void submitLinkingCode();

    void cancelLinking();
}
