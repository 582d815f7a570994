/*
 * Opens the family pack upgrade screen through the router when asked; with no router the request
 * does nothing.
 */
package unnamed;

public final class ProfilePresenter extends BasePresenter implements ProfileView {
  private final VerifyEmailView view;
  private final ParentEntryNavigator router;

  public ProfilePresenter(VerifyEmailView view, ParentEntryNavigator router) {
    super(view);
    this.view = view;
    this.router = router;
  }

  @Override
  public void openProfile() {
    if (router != null) {
      router.openFamilyPackUpgrade();
    }
  }
}
