/*
 * Adds an action that opens support to the credentials presenter contract.
 */
package unnamed;

public interface SupportView extends CredentialsView {
  void openSupport();
}
