/*
 * Commands a presenter uses to fill and clear the dynamic preference groups, hide optional
 * entries, and update user and version details on the settings screen.
 */
package unnamed;

import androidx.preference.Preference;

public abstract interface SettingsView
  extends BaseView
{
  public abstract void addAboutPref(Preference paramPreference);

  public abstract void addConnectedDevice(Preference paramPreference);

  public abstract void addLinkedUserPref(Preference paramPreference);

  public abstract void clearConnectedDevices();

  public abstract void clearLinkedUsers();

  /**
   * The hide methods remove an entry from the screen, and nothing in this interface restores it.
   */
  public abstract void hideAccountPref();

  public abstract void hideCrashTestPref();

  public abstract void hideDisableIconsCachePref();

  public abstract void hideRegWithEmailPref();

  public abstract void hideUserInfoPref();

  public abstract void setUserInfoSummary(String paramString);

  /**
   * Controls whether the version entry responds to clicks.
   */
  public abstract void setVersionInfoEnabled(boolean paramBoolean);

  public abstract void setVersionInfoSummary(String paramString);

  public abstract void setVersionInfoTitle(String paramString);
}
