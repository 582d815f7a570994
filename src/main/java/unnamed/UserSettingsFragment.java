/*
 * Builds the account settings screen from the user_settings XML and passes clicks to an
 * AccountPresenter. onCreatePreferences creates and registers the presenter and loads the XML. It
 * then finds the user-source, user-id, change-password and log-out entries by key and sets their
 * titles; the last two also get click listeners. Only the user-source and user-id entries are kept
 * in fields. The UserSettingsView setters update those two entries and skip the update when an
 * entry was not found.
 */
package unnamed;

import android.os.Bundle;

import androidx.preference.Preference;

import com.fenvarex.appdetox.dinnertime.control.ui.v2.CustomSettingsPreference;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class UserSettingsFragment
  extends BasePreferenceFragment
  implements UserSettingsView
{
  private HashMap _$_findViewCache;
  private Preference userIdPref;
  private Preference userSourcePref;

  @Override
  public void onCreatePreferences(Bundle paramBundle, String paramString)
  {
    UserSettingsView localUserSettingsView = (UserSettingsView)this;
    // The screen config is passed on only when it is a SettingsNavigator; otherwise the presenter
    // receives null.
    ActivityNavigator localActivityNavigator = getScreenConfig();
    if (!(localActivityNavigator instanceof SettingsNavigator))
      localActivityNavigator = null;
    AccountPresenterImpl localAccountPresenterImpl = new AccountPresenterImpl(localUserSettingsView, (SettingsNavigator)localActivityNavigator);
    // Held in a final local so the anonymous click listeners can capture it; it is never stored in
    // a field.
    final AccountPresenter localAccountPresenter = (AccountPresenter)localAccountPresenterImpl;
    setPresenter((LifecyclePresenter)localAccountPresenter);
    int j = com.fenvarex.appdetox.dinnertimeplus.R.xml.user_settings;
    // Loaded after the presenter is registered; the key lookups below only find entries this XML
    // defines.
    addPreferencesFromResource(j);
    int k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_user_source;
    String localUserSourceKey = getString(k);
    Intrinsics.checkExpressionValueIsNotNull(localUserSourceKey, "getString(R.string.key_user_source)");
    CustomSettingsPreference localUserSourcePreference = findCustomPreference(localUserSourceKey);
    if (localUserSourcePreference != null)
    {
      // The user-source entry starts with the email prompt as its title, and setUserSourceTitle
      // can replace it later.
      k = com.fenvarex.appdetox.dinnertimeplus.R.string.prompt_email;
      localUserSourcePreference.setTitle((CharSequence)getString(k));
    }
    else
    {
      localUserSourcePreference = null;
    }
    userSourcePref = ((Preference)localUserSourcePreference);
    k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_user_id;
    String localUserIdKey = getString(k);
    Intrinsics.checkExpressionValueIsNotNull(localUserIdKey, "getString(R.string.key_user_id)");
    CustomSettingsPreference localUserIdPreference = findCustomPreference(localUserIdKey);
    if (localUserIdPreference != null)
    {
      // Reuses the user-info title string that the main settings screen also uses.
      k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_user_info_title;
      localUserIdPreference.setTitle((CharSequence)getString(k));
    }
    else
    {
      localUserIdPreference = null;
    }
    userIdPref = ((Preference)localUserIdPreference);
    k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_change_pass;
    String localChangePassKey = getString(k);
    Intrinsics.checkExpressionValueIsNotNull(localChangePassKey, "getString(R.string.key_change_pass)");
    // The change-password and log-out entries are not stored, because they only need a title and a
    // listener and nothing updates them later.
    CustomSettingsPreference localChangePassPreference = findCustomPreference(localChangePassKey);
    if (localChangePassPreference != null)
    {
      k = com.fenvarex.appdetox.dinnertimeplus.R.string.lbl_change_password;
      localChangePassPreference.setTitle((CharSequence)getString(k));
      localChangePassPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          localAccountPresenter.changePassword();
          // Returning true consumes the click, so no default preference action runs.
          return true;
        }
      });
    }
    int i = com.fenvarex.appdetox.dinnertimeplus.R.string.key_log_out;
    String localLogOutKey = getString(i);
    Intrinsics.checkExpressionValueIsNotNull(localLogOutKey, "getString(R.string.key_log_out)");
    CustomSettingsPreference localLogOutPreference = findCustomPreference(localLogOutKey);
    if (localLogOutPreference != null)
    {
      i = com.fenvarex.appdetox.dinnertimeplus.R.string.lbl_logout;
      localLogOutPreference.setTitle((CharSequence)getString(i));
      localLogOutPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          // Logging out is entirely the presenter's job; this listener only forwards the click.
          localAccountPresenter.logOut();
          return true;
        }
      });
    }
  }

  @Override
  public void clearViewCache()
  {
    HashMap localHashMap = _$_findViewCache;
    if (localHashMap != null)
      localHashMap.clear();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Runs after the superclass teardown, so cached view lookups do not outlive the view.
    clearViewCache();
  }

  /**
   * Rejects a null summary, and does nothing when the user-id entry was not found during
   * onCreatePreferences.
   */
  @Override
  public void setUserIdSummary(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "summary");
    Preference localPreference = userIdPref;
    if (localPreference != null)
      localPreference.setSummary((CharSequence)paramString);
  }

  @Override
  public void setUserSourceSummary(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "summary");
    Preference localPreference = userSourcePref;
    if (localPreference != null)
      localPreference.setSummary((CharSequence)paramString);
  }

  /**
   * Overrides the email-prompt title set in onCreatePreferences; does nothing if the user-source
   * entry is absent.
   */
  @Override
  public void setUserSourceTitle(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "title");
    Preference localPreference = userSourcePref;
    if (localPreference != null)
      localPreference.setTitle((CharSequence)paramString);
  }
}
