/*
 * Shows an app-update alert whose content is set by an AppVersionPresenter. Companion.newInstance
 * packs an is_abort flag and a message into the fragment arguments, and getDialogArguments hands
 * that bundle back unchanged. onCreateDialog must run first: it creates the presenter, registers
 * it with the base class and builds the AlertDialog that setTitle, setMessage and setCancelButton
 * later change. The update button and the optional cancel button look up the presenter at click
 * time through getInvalidAppVersionPresenter. The update button calls onCloseWarning and the
 * cancel button calls onDismiss.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateDialog extends BaseFragmentWithPresenter implements AppUpdateView {
   /**
    * Holds newInstance; the DefaultConstructorMarker constructor only delegates to the private
    * one.
    */
   public static final AppUpdateDialog.Companion Companion = new AppUpdateDialog.Companion(null);
   private AlertDialog alertDialog;
   /**
    * Set in onCreateDialog. Button listeners read it at click time through the static accessor.
    */
   private AppVersionView presenter;
   private HashMap viewCache;

   // Accessor used by the dialog's button listeners
   public static final AppVersionView getInvalidAppVersionPresenter(AppUpdateDialog dialog) {
      AppVersionView current = dialog.presenter;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("invalidAppVersionPresenter");
      }

      return current;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      ActivityNavigator fragment = this.getScreenConfig();
      // The screen config becomes the presenter's navigator only when it is a MainNavigator; any
      // other type, or null, gives the presenter a null navigator.
      this.presenter = (AppVersionView)(new AppVersionPresenter((AppUpdateView)this, (MainNavigator)(!(fragment instanceof MainNavigator) ? null : fragment)));
      AppVersionView current = this.presenter;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("invalidAppVersionPresenter");
      }

      this.setPresenter((LifecyclePresenter)current);
      // Only the positive button is set here; a negative button is added later, if at all, by
      // setCancelButton.
      AlertDialog dialog = (new AlertDialog.Builder((Context)this.getActivity())).setPositiveButton(R.string.lbl_update, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            AppUpdateDialog.getInvalidAppVersionPresenter(AppUpdateDialog.this).onCloseWarning();
         }
      })).create();
      // Fails fast, with the builder chain as the message, if create() returned null.
      Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(acti\u2026                .create()");
      // Kept in a field because setTitle, setMessage and setCancelButton change this same instance
      // after it has been returned.
      this.alertDialog = dialog;
      AlertDialog currentDialog = this.alertDialog;
      if(currentDialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
      }

      return (Dialog)currentDialog;
   }

   @Override
   public void setTitle(String title) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      AlertDialog dialog = this.alertDialog;
      if(dialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
      }

      dialog.setTitle((CharSequence)title);
   }

   @Override
   public void setMessage(String message) {
      Intrinsics.checkParameterIsNotNull(message, "message");
      AlertDialog dialog = this.alertDialog;
      if(dialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
      }

      dialog.setMessage((CharSequence)message);
   }

   @Override
   public void setCancelButton() {
      AlertDialog dialog = this.alertDialog;
      if(dialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
      }

      // -2 is DialogInterface.BUTTON_NEGATIVE, so this adds a cancel button, labelled lbl_cancel,
      // to the already created dialog; its click calls the presenter's onDismiss.
      dialog.setButton(-2, (CharSequence)this.getString(R.string.lbl_cancel), (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            AppUpdateDialog.getInvalidAppVersionPresenter(AppUpdateDialog.this).onDismiss();
         }
      }));
   }

   @Override
   public Bundle getDialogArguments() {
      // Returns the bundle set by Companion.newInstance, or null if the fragment was created
      // without arguments.
      return this.getArguments();
   }

   @Override
   public void clearCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearCache();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * isAbort and message are stored under the keys is_abort and message; a null message is
       * stored as null.
       */
      public final AppUpdateDialog newInstance(boolean isAbort, String message) {
         Bundle bundle = new Bundle();
         bundle.putBoolean("is_abort", isAbort);
         bundle.putString("message", message);
         AppUpdateDialog dialog = new AppUpdateDialog();
         dialog.setArguments(bundle);
         return dialog;
      }
   }
}
