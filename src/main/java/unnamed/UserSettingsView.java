/*
 * Setters a presenter uses to show the user's id and source on the account screen.
 */
package unnamed;

public abstract interface UserSettingsView
  extends BaseView
{
  public abstract void setUserIdSummary(String paramString);

  public abstract void setUserSourceSummary(String paramString);

  public abstract void setUserSourceTitle(String paramString);
}
