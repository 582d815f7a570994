/*
 * Builds the device settings preference screen from an XML resource and sends each preference
 * click to a KidDeviceSettingsPresenter. onCreatePreferences creates and registers the presenter
 * and inflates device_settings. It then finds each preference by a key string, sets its title and
 * a click listener, and keeps typed references in fields. The DeviceSettingsView methods that the
 * presenter calls later work through those fields. Each of them does nothing when its preference
 * was not found or had another type. The two debug-data entries are shown or hidden by adding them
 * to, or removing them from, the debug-mode category.
 */
package unnamed;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.fenvarex.appdetox.dinnertime.common.ui.custom.NotifiablePreference;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.CustomSettingsPreference;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class KidDeviceSettingsFragment extends BasePreferenceFragment implements DeviceSettingsView {
   private KidDeviceSettingsContract kidDeviceSettingsPresenter;
   private PreferenceCategory debugModeCategory;
   private CheckBoxPreference sendDebugDataViaWifiPreference;
   private CheckBoxPreference lockNewAppsPreference;
   private CheckBoxPreference debugModePreference;
   private Preference sendDebugDataPreference;
   private NotifiablePreference enhancedLockPreference;
   private Preference unlinkDevicePreference;
   private HashMap viewCache;

   // Returns the presenter, failing if it has not been initialized yet
   public static final KidDeviceSettingsContract getKidDeviceSettingsPresenter(KidDeviceSettingsFragment fragment) {
      // Static so the anonymous click listeners can reach the private field; it throws if
      // onCreatePreferences has not stored it.
      KidDeviceSettingsContract presenter = fragment.kidDeviceSettingsPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("kidDeviceSettingsPresenter");
      }

      return presenter;
   }

   @Override
   public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      // Any navigator that is not a SettingsNavigator becomes null before it reaches the
      // presenter.
      ActivityNavigator navigator = this.getScreenConfig();
      if (!(navigator instanceof SettingsNavigator)) {
         navigator = null;
      }

      // The presenter is stored before the listeners are created, since each listener reads it
      // through getKidDeviceSettingsPresenter.
      this.kidDeviceSettingsPresenter = (KidDeviceSettingsContract)(new KidDeviceSettingsPresenter((DeviceSettingsView)this, (SettingsNavigator)navigator));
      KidDeviceSettingsContract presenter = this.kidDeviceSettingsPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("kidDeviceSettingsPresenter");
      }

      this.setPresenter((LifecyclePresenter)presenter);
      // Must come before every lookup below, because findPreference and findSettingsPreference
      // search the hierarchy this call inflates.
      this.addPreferencesFromResource(R.xml.device_settings);
      String editDeviceNameKey = this.getString(R.string.key_edit_device_name);
      Intrinsics.checkExpressionValueIsNotNull(editDeviceNameKey, "getString(R.string.key_edit_device_name)");
      // When findSettingsPreference returns null, no title or listener is set. This entry is never
      // stored in a field, so no view method can change it later.
      CustomSettingsPreference editDeviceNamePreference = this.findSettingsPreference(editDeviceNameKey);
      if (editDeviceNamePreference != null) {
         editDeviceNamePreference.setTitle((CharSequence)this.getString(R.string.key_edit_device_name_title));
         editDeviceNamePreference.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference it) {
               KidDeviceSettingsFragment.getKidDeviceSettingsPresenter(KidDeviceSettingsFragment.this).openLockSettings();
               // Returning true tells the preference framework that the click was handled.
               return true;
            }
         }));
      }

      String unlinkDeviceKey = this.getString(R.string.key_unlink_device);
      Intrinsics.checkExpressionValueIsNotNull(unlinkDeviceKey, "getString(R.string.key_unlink_device)");
      // Same lookup pattern as above; this time the result is kept in unlinkDevicePreference, even
      // when it is null.
      CustomSettingsPreference unlinkDevicePref = this.findSettingsPreference(unlinkDeviceKey);
      if (unlinkDevicePref != null) {
         unlinkDevicePref.setTitle((CharSequence)this.getString(R.string.key_unlink_device_title));
         unlinkDevicePref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference it) {
               KidDeviceSettingsFragment.getKidDeviceSettingsPresenter(KidDeviceSettingsFragment.this).openAppsSettings();
               return true;
            }
         }));
      }

      this.unlinkDevicePreference = (Preference)unlinkDevicePref;
      Preference enhancedLockFound = this.findPreference((CharSequence)this.getString(R.string.key_enhanced_lock_feature));
      // The key lookup is followed by a type check: an entry of any other type counts as absent,
      // which leaves the field null and makes setEnhancedLockStatus do nothing.
      NotifiablePreference enhancedLockPref = (NotifiablePreference)(enhancedLockFound instanceof NotifiablePreference ? enhancedLockFound : null);
      if (enhancedLockPref != null) {
         enhancedLockPref.setTitle((CharSequence)this.getString(R.string.key_enhanced_lock_feature_title));
         enhancedLockPref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference it) {
               KidDeviceSettingsFragment.getKidDeviceSettingsPresenter(KidDeviceSettingsFragment.this).openDebugSettings();
               return true;
            }
         }));
      }

      this.enhancedLockPreference = enhancedLockPref;
      Preference lockNewAppsFound = this.findPreference((CharSequence)this.getString(R.string.key_lock_new_apps));
      // A missing or non-checkbox entry leaves lockNewAppsPreference null, so isLockNewAppsChecked
      // then reports false and setLockNewAppsChecked does nothing.
      CheckBoxPreference lockNewAppsPref = (CheckBoxPreference)(lockNewAppsFound instanceof CheckBoxPreference ? lockNewAppsFound : null);
      if (lockNewAppsPref != null) {
         lockNewAppsPref.setTitle((CharSequence)this.getString(R.string.key_lock_new_apps_title));
         lockNewAppsPref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference it) {
               KidDeviceSettingsFragment.getKidDeviceSettingsPresenter(KidDeviceSettingsFragment.this).toggleNewAppsAllowed();
               return true;
            }
         }));
      }

      this.lockNewAppsPreference = lockNewAppsPref;
      Preference categoryFound = this.findPreference((CharSequence)this.getString(R.string.debug_mode_pref_category));
      // This category is the container for the show and hide methods; if it is missing or of
      // another type, all four of them do nothing.
      this.debugModeCategory = (PreferenceCategory)(categoryFound instanceof PreferenceCategory ? categoryFound : null);
      Preference debugModeFound = this.findPreference((CharSequence)this.getString(R.string.key_debug_mode_cb));
      // The debug-mode checkbox is stored so that setDebugModeChecked can update it from the
      // presenter.
      CheckBoxPreference debugModePref = (CheckBoxPreference)(debugModeFound instanceof CheckBoxPreference ? debugModeFound : null);
      if (debugModePref != null) {
         debugModePref.setTitle((CharSequence)this.getString(R.string.enable_debug_mode_pref));
         debugModePref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference it) {
               KidDeviceSettingsFragment.getKidDeviceSettingsPresenter(KidDeviceSettingsFragment.this).toggleDebugMode();
               return true;
            }
         }));
      }

      this.debugModePreference = debugModePref;
      Preference sendWifiFound = this.findPreference((CharSequence)this.getString(R.string.key_send_debug_data_via_wifi));
      // The Wi-Fi checkbox is kept in a field even while it is removed from the category, so it
      // can be added back or have its state set later.
      CheckBoxPreference sendWifiPref = (CheckBoxPreference)(sendWifiFound instanceof CheckBoxPreference ? sendWifiFound : null);
      if (sendWifiPref != null) {
         sendWifiPref.setTitle((CharSequence)this.getString(R.string.title_send_debug_data_via_wifi));
         sendWifiPref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference it) {
               KidDeviceSettingsFragment.getKidDeviceSettingsPresenter(KidDeviceSettingsFragment.this).toggleDebugLogsWifi();
               return true;
            }
         }));
      }

      this.sendDebugDataViaWifiPreference = sendWifiPref;
      String sendDebugDataKey = this.getString(R.string.key_send_debug_data);
      Intrinsics.checkExpressionValueIsNotNull(sendDebugDataKey, "getString(R.string.key_send_debug_data)");
      // Found through findSettingsPreference like the other key-string entries; a null result
      // skips the title and listener and stores null.
      CustomSettingsPreference sendDebugDataPref = this.findSettingsPreference(sendDebugDataKey);
      if (sendDebugDataPref != null) {
         sendDebugDataPref.setTitle((CharSequence)this.getString(R.string.send_debug_data_immediately));
         sendDebugDataPref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference it) {
               KidDeviceSettingsFragment.getKidDeviceSettingsPresenter(KidDeviceSettingsFragment.this).openDebugDialog();
               return true;
            }
         }));
      }

      this.sendDebugDataPreference = (Preference)sendDebugDataPref;
   }

   @Override
   public void setEnhancedLockStatus(int widgetLayout) {
      // The layout drawn beside the preference shows the state. The call is skipped when the
      // preference is absent.
      NotifiablePreference preference = this.enhancedLockPreference;
      if (preference != null) {
         preference.setWidgetLayoutResource(widgetLayout);
         // notifyChanged asks the list to rebind this preference, so the newly set widget layout
         // is drawn.
         preference.notifyChanged();
      }

   }

   @Override
   public boolean isLockNewAppsChecked() {
      CheckBoxPreference preference = this.lockNewAppsPreference;
      // A preference that was not found reads as unchecked rather than throwing.
      return preference != null ? preference.isChecked() : false;
   }

   @Override
   public void setLockNewAppsChecked(boolean checked) {
      CheckBoxPreference preference = this.lockNewAppsPreference;
      if (preference != null) {
         preference.setChecked(checked);
      }

   }

   @Override
   public void setDebugModeChecked(boolean checked) {
      CheckBoxPreference preference = this.debugModePreference;
      if (preference != null) {
         preference.setChecked(checked);
      }

   }

   @Override
   public void showSendDebugDataViaWifi() {
      CheckBoxPreference preference = this.sendDebugDataViaWifiPreference;
      if (preference != null) {
         PreferenceCategory category = this.debugModeCategory;
         if (category != null) {
            // Needs both the checkbox and the category to be present; if either is null, nothing
            // happens.
            category.addPreference((Preference)preference);
         }
      }

   }

   @Override
   public void hideSendDebugDataViaWifi() {
      CheckBoxPreference preference = this.sendDebugDataViaWifiPreference;
      if (preference != null) {
         PreferenceCategory category = this.debugModeCategory;
         if (category != null) {
            // Removing it detaches the checkbox from the category, but the field keeps the
            // reference, so showSendDebugDataViaWifi can add the same instance back.
            category.removePreference((Preference)preference);
         }
      }

   }

   @Override
   public void setSendDebugDataViaWifiChecked(boolean checked) {
      CheckBoxPreference preference = this.sendDebugDataViaWifiPreference;
      if (preference != null) {
         // Works whether or not the checkbox is currently in the category, because it acts on the
         // stored instance.
         preference.setChecked(checked);
      }

   }

   @Override
   public void showSendDebugData() {
      Preference preference = this.sendDebugDataPreference;
      if (preference != null) {
         PreferenceCategory category = this.debugModeCategory;
         if (category != null) {
            // Same add-back pattern as the Wi-Fi checkbox, applied to the send-debug-data entry.
            category.addPreference(preference);
         }
      }

   }

   @Override
   public void hideSendDebugData() {
      Preference preference = this.sendDebugDataPreference;
      if (preference != null) {
         PreferenceCategory category = this.debugModeCategory;
         if (category != null) {
            // The field still holds the entry after removal, so a later showSendDebugData restores
            // it.
            category.removePreference(preference);
         }
      }

   }

   @Override
   public void clearViewCache() {
      // Clears viewCache only when present; onDestroyView calls this after super.onDestroyView.
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }
}
