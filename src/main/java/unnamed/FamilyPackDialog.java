/*
 * Shows a cancelable alert with a fixed description text and a single OK button added through
 * DialogExtensions. The lookup cache is cleared each time the fragment's view is destroyed.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class FamilyPackDialog
  extends BaseFragmentWithPresenter
{
  private HashMap _$_findViewCache;

  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    Context localContext = (Context)getActivity();
    // Cancelable, so the back key dismisses the dialog without the button being pressed.
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(localContext)
      .setMessage(com.fenvarex.appdetox.dinnertimeplus.R.string.settings_family_pack_own_description)
      .setCancelable(true);
    Intrinsics.checkExpressionValueIsNotNull(localBuilder, "AlertDialog.Builder(acti\u2026     .setCancelable(true)");
    // withButton adds the button labelled lbl_ok to the builder, and its result is then turned
    // into the dialog by create().
    AlertDialog localAlertDialog = DialogExtensions.withButton(localBuilder, com.fenvarex.appdetox.dinnertimeplus.R.string.lbl_ok).create();
    Intrinsics.checkExpressionValueIsNotNull(localAlertDialog, "AlertDialog.Builder(acti\u2026                .create()");
    return (Dialog)localAlertDialog;
  }

  @Override
  public void _$_clearFindViewByIdCache()
  {
    HashMap localHashMap = _$_findViewCache;
    if (localHashMap != null)
      localHashMap.clear();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // This runs after the superclass teardown, so cached view lookups do not outlive the destroyed
    // view.
    _$_clearFindViewByIdCache();
  }
}
