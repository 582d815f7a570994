/*
 * Builds the settings screen from preference XML and routes user actions to a SettingsPresenter.
 * onCreatePreferences creates the presenter first and loads the settings XML, adding the debug XML
 * when debug tools are enabled. It then looks up categories and entries by their string keys, sets
 * titles and click listeners, and keeps references in fields. The SettingsView methods let the
 * presenter fill or clear the connected-device, linked-user and about categories, remove optional
 * entries from the advanced-features category, and update summaries. Each of those methods does
 * nothing when the category or entry it needs was not found.
 */
package unnamed;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.fenvarex.appdetox.dinnertime.control.ui.v2.CustomSettingsPreference;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements SettingsView so that the presenter it creates can drive the screen; the presenter
 * receives this fragment as its view.
 */
public final class SettingsFragment
  extends BasePreferenceFragment
  implements SettingsView
{
  /**
   * Entries are kept after onCreatePreferences so the view methods can retitle, summarise or
   * remove them; each field stays null when its key is absent from the loaded XML.
   */
  private Preference accountPref;
  /**
   * Category references are also null when the key resolves to a preference that is not a
   * PreferenceCategory.
   */
  private PreferenceCategory advancedFeaturesCategory;
  private PreferenceCategory aboutCategory;
  private PreferenceCategory connectedDeviceCategory;
  private Preference crashTestPref;
  private Preference disableIconsCachePref;
  private Preference faqPref;
  private PreferenceCategory linkedUsersCategory;
  private Preference privacyPolicyPref;
  private Preference regWithEmailPref;
  /**
   * Only assigned when debug tools are enabled, since its key is looked up right after the debug
   * XML loads; otherwise it stays null.
   */
  private PreferenceCategory purchasesCategory;
  /**
   * Assigned once in onCreatePreferences and read through the static accessor below, which throws
   * if it is still unset.
   */
  private SettingsPresenter settingsPresenter;
  private Preference termsOfServicePref;
  private Preference tutorialPref;

  private Preference userInfoPref;
  private Preference versionInfoPref;

  /**
   * clearViewCache checks this for null, so clearing before a map exists does nothing.
   */
  private HashMap viewCache;

  /**
   * Static accessor the click listeners use to reach the presenter; it throws
   * UninitializedPropertyAccessException if onCreatePreferences has not yet assigned it.
   */
  public static final SettingsPresenter access$getSettingsPresenter$p(SettingsFragment paramSettingsFragment)
  {
    SettingsPresenter localSettingsPresenter = paramSettingsFragment.settingsPresenter;
    if (localSettingsPresenter == null)
      Intrinsics.throwUninitializedPropertyAccessException("settingsPresenter");
    return localSettingsPresenter;
  }

  @Override
  public void onCreatePreferences(Bundle paramBundle, String paramString)
  {
    // This fragment is the view the presenter reports back to.
    SettingsView localSettingsView = (SettingsView)this;
    // The screen config is passed on only if it is a SettingsNavigator; otherwise the presenter
    // receives null as its navigator.
    ActivityNavigator localActivityNavigator = getScreenConfig();
    if (!(localActivityNavigator instanceof SettingsNavigator))
      localActivityNavigator = null;
    SettingsPresenterImpl localSettingsPresenterImpl = new SettingsPresenterImpl(localSettingsView, (SettingsNavigator)localActivityNavigator);
    settingsPresenter = ((SettingsPresenter)localSettingsPresenterImpl);
    SettingsPresenter localSettingsPresenter = settingsPresenter;
    String str = "settingsPresenter";
    // This guard cannot fire, because the field was assigned just above.
    if (localSettingsPresenter == null)
      Intrinsics.throwUninitializedPropertyAccessException(str);
    // The presenter is created and registered first, so every click listener attached below finds
    // it through the accessor.
    setPresenter((LifecyclePresenter)localSettingsPresenter);
    int j = com.fenvarex.appdetox.dinnertimeplus.R.xml.settings;
    // Loads the main settings XML; every key lookup below can only find entries that this XML or
    // the debug XML define.
    addPreferencesFromResource(j);
    // The debug XML is added after the main one, so its entries come after the regular settings.
    if (DebugConfig.isDebugToolsEnabled())
    {
      j = com.fenvarex.appdetox.dinnertimeplus.R.xml.debug_settings;
      addPreferencesFromResource(j);
      j = com.fenvarex.appdetox.dinnertimeplus.R.string.key_purchases;
      Preference localPurchasesPreference = findPreference((CharSequence)getString(j));
      // A key that resolves to something other than a category is treated like a missing one, and
      // the field becomes null.
      if (!(localPurchasesPreference instanceof PreferenceCategory))
        localPurchasesPreference = null;
      purchasesCategory = ((PreferenceCategory)localPurchasesPreference);
      // Looked up by a literal key rather than a string resource; this entry is only searched for
      // when the debug XML has been loaded.
      Preference localConsumePreference = findPreference((CharSequence)"test_consumeAllItems");
      if (localConsumePreference != null)
      {
        // Clicking this debug entry calls the presenter's consumeAllItems; without debug tools the
        // entry is never looked up, so it gets no listener.
        localConsumePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
          @Override
          public final boolean onPreferenceClick(Preference paramPreference)
          {
            SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).consumeAllItems();
            // Returning true marks the click as handled, so the preference's default click action
            // does not run.
            return true;
          }
        });
      }
    }
    // Categories are looked up by key and kept so that the view methods can add or remove children
    // later.
    int k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_category_connected_device;
    Preference localConnectedDevicePreference = findPreference((CharSequence)getString(k));
    if (!(localConnectedDevicePreference instanceof PreferenceCategory))
      localConnectedDevicePreference = null;
    connectedDeviceCategory = ((PreferenceCategory)localConnectedDevicePreference);
    // Unlike the other category lookups, this key comes from a title string, so the category key
    // in the XML must equal that string's text.
    k = com.fenvarex.appdetox.dinnertimeplus.R.string.category_linked_users_title;
    Preference localLinkedUsersPreference = findPreference((CharSequence)getString(k));
    if (!(localLinkedUsersPreference instanceof PreferenceCategory))
      localLinkedUsersPreference = null;
    linkedUsersCategory = ((PreferenceCategory)localLinkedUsersPreference);
    k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_category_advanced_features;
    Preference localAdvancedFeaturesPreference = findPreference((CharSequence)getString(k));
    if (!(localAdvancedFeaturesPreference instanceof PreferenceCategory))
      localAdvancedFeaturesPreference = null;
    advancedFeaturesCategory = ((PreferenceCategory)localAdvancedFeaturesPreference);
    k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_category_about;
    Preference localAboutPreference = findPreference((CharSequence)getString(k));
    if (!(localAboutPreference instanceof PreferenceCategory))
      localAboutPreference = null;
    aboutCategory = ((PreferenceCategory)localAboutPreference);
    k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_clear_cache;
    String localClearCacheKey = getString(k);
    Intrinsics.checkExpressionValueIsNotNull(localClearCacheKey, "getString(R.string.key_clear_cache)");
    // When this lookup yields null, the title and listener setup is skipped and no error is
    // raised.
    CustomSettingsPreference localClearCachePreference = findCustomPreference(localClearCacheKey);
    if (localClearCachePreference != null)
    {
      k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_clear_cache_title;
      // Titles come from string resources here at runtime, replacing whatever title the XML gave
      // the entry.
      localClearCachePreference.setTitle((CharSequence)getString(k));
      localClearCachePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          // The clear-cache entry is not stored in a field, because no view method changes it
          // after setup.
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).clearCache();
          return true;
        }
      });
    }
    int m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_account;
    String localAccountKey = getString(m);
    Intrinsics.checkExpressionValueIsNotNull(localAccountKey, "getString(R.string.key_account)");
    // Each entry from here on is found, given a title and usually a listener, then stored in its
    // field; the hide and summary methods rely on that field.
    CustomSettingsPreference localAccountPreference = findCustomPreference(localAccountKey);
    if (localAccountPreference != null)
    {
      m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_account_title;
      localAccountPreference.setTitle((CharSequence)getString(m));
      localAccountPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).openAccount();
          return true;
        }
      });
    }
    else
    {
      // Explicit null for the not-found case; the field ends up null either way.
      localAccountPreference = null;
    }
    accountPref = ((Preference)localAccountPreference);
    m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_reg_with_email;
    String localRegWithEmailKey = getString(m);
    Intrinsics.checkExpressionValueIsNotNull(localRegWithEmailKey, "getString(R.string.key_reg_with_email)");
    CustomSettingsPreference localRegWithEmailPreference = findCustomPreference(localRegWithEmailKey);
    if (localRegWithEmailPreference != null)
    {
      m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_reg_with_email_title;
      localRegWithEmailPreference.setTitle((CharSequence)getString(m));
      localRegWithEmailPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).openRegWithEmail();
          return true;
        }
      });
    }
    else
    {
      localRegWithEmailPreference = null;
    }
    regWithEmailPref = ((Preference)localRegWithEmailPreference);
    m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_user_info_id;
    String localUserInfoKey = getString(m);
    Intrinsics.checkExpressionValueIsNotNull(localUserInfoKey, "getString(R.string.key_user_info_id)");
    // Gets a title but no click listener; its summary is filled in later through
    // setUserInfoSummary.
    CustomSettingsPreference localUserInfoPreference = findCustomPreference(localUserInfoKey);
    if (localUserInfoPreference != null)
    {
      m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_user_info_title;
      localUserInfoPreference.setTitle((CharSequence)getString(m));
    }
    else
    {
      localUserInfoPreference = null;
    }
    userInfoPref = ((Preference)localUserInfoPreference);
    m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_test_crash;
    String localCrashTestKey = getString(m);
    Intrinsics.checkExpressionValueIsNotNull(localCrashTestKey, "getString(R.string.key_test_crash)");
    // Wired like the others; hideCrashTestPref can later remove it from the advanced-features
    // category.
    CustomSettingsPreference localCrashTestPreference = findCustomPreference(localCrashTestKey);
    if (localCrashTestPreference != null)
    {
      m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_test_crash_title;
      localCrashTestPreference.setTitle((CharSequence)getString(m));
      localCrashTestPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).openCrashTest();
          return true;
        }
      });
    }
    else
    {
      localCrashTestPreference = null;
    }
    crashTestPref = ((Preference)localCrashTestPreference);
    m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_test_disable_icons_cache;
    String localDisableIconsCacheKey = getString(m);
    Intrinsics.checkExpressionValueIsNotNull(localDisableIconsCacheKey, "getString(R.string.key_test_disable_icons_cache)");
    // Stored so that hideDisableIconsCachePref can remove it later.
    CustomSettingsPreference localDisableIconsCachePreference = findCustomPreference(localDisableIconsCacheKey);
    if (localDisableIconsCachePreference != null)
    {
      m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_test_disable_icons_cache_title;
      localDisableIconsCachePreference.setTitle((CharSequence)getString(m));
      localDisableIconsCachePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).disableIconsCache();
          return true;
        }
      });
    }
    else
    {
      localDisableIconsCachePreference = null;
    }
    disableIconsCachePref = ((Preference)localDisableIconsCachePreference);
    m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_version_info;
    String localVersionInfoKey = getString(m);
    Intrinsics.checkExpressionValueIsNotNull(localVersionInfoKey, "getString(R.string.key_version_info)");
    CustomSettingsPreference localVersionInfoPreference = findCustomPreference(localVersionInfoKey);
    // Keeps its XML title until setVersionInfoTitle replaces it; only a click listener is attached
    // here.
    if (localVersionInfoPreference != null)
    {
      localVersionInfoPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).showVersionInfo();
          return true;
        }
      });
    }
    else
    {
      localVersionInfoPreference = null;
    }
    versionInfoPref = ((Preference)localVersionInfoPreference);
    m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_tutorial;
    String localTutorialKey = getString(m);
    Intrinsics.checkExpressionValueIsNotNull(localTutorialKey, "getString(R.string.key_tutorial)");
    CustomSettingsPreference localTutorialPreference = findCustomPreference(localTutorialKey);
    if (localTutorialPreference != null)
    {
      // Its title reuses the general tutorial label rather than a key-specific title string.
      m = com.fenvarex.appdetox.dinnertimeplus.R.string.lbl_tutorial;
      localTutorialPreference.setTitle((CharSequence)getString(m));
      localTutorialPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).openTutorial();
          return true;
        }
      });
    }
    else
    {
      localTutorialPreference = null;
    }
    tutorialPref = ((Preference)localTutorialPreference);
    m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_faq;
    String localFaqKey = getString(m);
    Intrinsics.checkExpressionValueIsNotNull(localFaqKey, "getString(R.string.key_faq)");
    // The FAQ, terms and privacy entries are stored too, but no view method in this class reads
    // those fields again.
    CustomSettingsPreference localFaqPreference = findCustomPreference(localFaqKey);
    if (localFaqPreference != null)
    {
      m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_faq_title;
      localFaqPreference.setTitle((CharSequence)getString(m));
      localFaqPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).openFaq();
          return true;
        }
      });
    }
    else
    {
      localFaqPreference = null;
    }
    faqPref = ((Preference)localFaqPreference);
    m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_terms_of_service_info;
    String localTermsOfServiceKey = getString(m);
    Intrinsics.checkExpressionValueIsNotNull(localTermsOfServiceKey, "getString(R.string.key_terms_of_service_info)");
    CustomSettingsPreference localTermsOfServicePreference = findCustomPreference(localTermsOfServiceKey);
    if (localTermsOfServicePreference != null)
    {
      m = com.fenvarex.appdetox.dinnertimeplus.R.string.key_terms_of_service_info_title;
      localTermsOfServicePreference.setTitle((CharSequence)getString(m));
      localTermsOfServicePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).openTermsOfService();
          return true;
        }
      });
    }
    else
    {
      localTermsOfServicePreference = null;
    }
    termsOfServicePref = ((Preference)localTermsOfServicePreference);
    int n = com.fenvarex.appdetox.dinnertimeplus.R.string.key_privacy_policy_info;
    String localPrivacyPolicyKey = getString(n);
    Intrinsics.checkExpressionValueIsNotNull(localPrivacyPolicyKey, "getString(R.string.key_privacy_policy_info)");
    CustomSettingsPreference localPrivacyPolicyPreference = findCustomPreference(localPrivacyPolicyKey);
    if (localPrivacyPolicyPreference != null)
    {
      k = com.fenvarex.appdetox.dinnertimeplus.R.string.key_privacy_policy_info_title;
      localPrivacyPolicyPreference.setTitle((CharSequence)getString(k));
      localPrivacyPolicyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @Override
        public final boolean onPreferenceClick(Preference paramPreference)
        {
          SettingsFragment.access$getSettingsPresenter$p(SettingsFragment.this).openPrivacyPolicy();
          return true;
        }
      });
    }
    else
    {
      localPrivacyPolicyPreference = null;
    }
    privacyPolicyPref = ((Preference)localPrivacyPolicyPreference);
  }

  /**
   * Appends to the about category, or drops the preference without error if that category was not
   * found.
   */
  @Override
  public void addAboutPref(Preference paramPreference)
  {
    Intrinsics.checkParameterIsNotNull(paramPreference, "pref");
    PreferenceCategory localPreferenceCategory = aboutCategory;
    if (localPreferenceCategory != null)
      localPreferenceCategory.addPreference((Preference)paramPreference);
  }

  /**
   * Added devices accumulate; only clearConnectedDevices removes them again.
   */
  @Override
  public void addConnectedDevice(Preference paramPreference)
  {
    Intrinsics.checkParameterIsNotNull(paramPreference, "kidDevicePref");
    PreferenceCategory localPreferenceCategory = connectedDeviceCategory;
    if (localPreferenceCategory != null)
      localPreferenceCategory.addPreference((Preference)paramPreference);
  }

  /**
   * Like addConnectedDevice, entries pile up until clearLinkedUsers is called.
   */
  @Override
  public void addLinkedUserPref(Preference paramPreference)
  {
    Intrinsics.checkParameterIsNotNull(paramPreference, "pref");
    PreferenceCategory localPreferenceCategory = linkedUsersCategory;
    if (localPreferenceCategory != null)
      localPreferenceCategory.addPreference((Preference)paramPreference);
  }

  /**
   * removeAll drops every child of the category, including any children that came from the XML.
   */
  @Override
  public void clearConnectedDevices()
  {
    PreferenceCategory localPreferenceCategory = connectedDeviceCategory;
    if (localPreferenceCategory != null)
      localPreferenceCategory.removeAll();
  }

  @Override
  public void clearLinkedUsers()
  {
    PreferenceCategory localPreferenceCategory = linkedUsersCategory;
    if (localPreferenceCategory != null)
      localPreferenceCategory.removeAll();
  }

  /**
   * Removes the account entry from the advanced-features category; nothing happens if either one
   * is missing. The field keeps its reference, and no method here puts the entry back.
   */
  @Override
  public void hideAccountPref()
  {
    PreferenceCategory localPreferenceCategory = advancedFeaturesCategory;
    if (localPreferenceCategory != null)
    {
      Preference localPreference = accountPref;
      if (localPreference != null)
        localPreferenceCategory.removePreference(localPreference);
    }
  }

  /**
   * Same removal pattern as hideAccountPref, applied to the crash-test entry.
   */
  @Override
  public void hideCrashTestPref()
  {
    PreferenceCategory localPreferenceCategory = advancedFeaturesCategory;
    if (localPreferenceCategory != null)
    {
      Preference localPreference = crashTestPref;
      if (localPreference != null)
        localPreferenceCategory.removePreference(localPreference);
    }
  }

  /**
   * Same removal pattern, applied to the disable-icons-cache entry.
   */
  @Override
  public void hideDisableIconsCachePref()
  {
    PreferenceCategory localPreferenceCategory = advancedFeaturesCategory;
    if (localPreferenceCategory != null)
    {
      Preference localPreference = disableIconsCachePref;
      if (localPreference != null)
        localPreferenceCategory.removePreference(localPreference);
    }
  }

  /**
   * Same removal pattern, applied to the register-with-email entry.
   */
  @Override
  public void hideRegWithEmailPref()
  {
    PreferenceCategory localPreferenceCategory = advancedFeaturesCategory;
    if (localPreferenceCategory != null)
    {
      Preference localPreference = regWithEmailPref;
      if (localPreference != null)
        localPreferenceCategory.removePreference(localPreference);
    }
  }

  /**
   * Same removal pattern; setUserInfoSummary can still write to the removed entry through its
   * field.
   */
  @Override
  public void hideUserInfoPref()
  {
    PreferenceCategory localPreferenceCategory = advancedFeaturesCategory;
    if (localPreferenceCategory != null)
    {
      Preference localPreference = userInfoPref;
      if (localPreference != null)
        localPreferenceCategory.removePreference(localPreference);
    }
  }

  @Override
  public void clearViewCache()
  {
    HashMap localHashMap = viewCache;
    if (localHashMap != null)
      localHashMap.clear();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Runs after the superclass teardown, so no cached view lookups survive the destroyed view.
    clearViewCache();
  }

  /**
   * Rejects a null summary, and skips the update if the user-info entry was never found.
   */
  @Override
  public void setUserInfoSummary(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "summary");
    Preference localPreference = userInfoPref;
    if (localPreference != null)
      localPreference.setSummary((CharSequence)paramString);
  }

  /**
   * A disabled preference is greyed out and ignores clicks, so showVersionInfo cannot be triggered
   * while this is false.
   */
  @Override
  public void setVersionInfoEnabled(boolean paramBoolean)
  {
    Preference localPreference = versionInfoPref;
    if (localPreference != null)
      localPreference.setEnabled(paramBoolean);
  }

  @Override
  public void setVersionInfoSummary(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "summary");
    Preference localPreference = versionInfoPref;
    if (localPreference != null)
      localPreference.setSummary((CharSequence)paramString);
  }

  /**
   * Replaces the title that the XML gave the version entry; this does nothing if the entry was not
   * found.
   */
  @Override
  public void setVersionInfoTitle(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "title");
    Preference localPreference = versionInfoPref;
    if (localPreference != null)
      localPreference.setTitle((CharSequence)paramString);
  }
}
