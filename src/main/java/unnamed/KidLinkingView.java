/*
 * Actions for the kid device linking dialog: submit plus two field refreshes.
 */
package unnamed;

public interface KidLinkingView extends LifecyclePresenter {
  void submitLinking();

  void resumeLinking();

  void refresh();
}
