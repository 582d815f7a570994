/*
 * Shows a dialog whose title and message are passed in as fragment arguments. Factory.newInstance
 * packs the two strings into the arguments bundle. onCreateDialog registers an
 * AlertDialogPresenter with this fragment as its view, inflates the message layout and builds the
 * dialog. The NotificationMessageView methods let the presenter read those arguments and push the
 * title and message in. Both setters rely on fields filled in onCreateDialog, so calling either
 * one earlier throws an uninitialized-property exception.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationMessageDialog
  extends BaseFragmentWithPresenter
  implements NotificationMessageView
{
  private HashMap _$_findViewCache;
  /**
   * Shared static entry point for creating instances; go through factory.newInstance rather than
   * the constructor so the arguments bundle is set.
   */
  public static final NotificationMessageDialog.Factory factory = new Factory();
  /**
   * Set in onCreateDialog and kept so setDialogTitle can retitle the dialog after it has been
   * built.
   */
  private AlertDialog alertDialog;
  private TextView notificationMessageTextView;

  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    // The presenter is created and registered before the dialog view exists, and it receives this
    // fragment as its NotificationMessageView.
    AlertDialogPresenter localAlertDialogPresenter = new AlertDialogPresenter(this);
    LifecyclePresenter localLifecyclePresenter = (LifecyclePresenter)localAlertDialogPresenter;
    setPresenter(localLifecyclePresenter);
    LayoutInflater localLayoutInflater = LayoutInflater.from((Context)getActivity());
    int i = com.fenvarex.appdetox.dinnertimeplus.R.layout.dialog_notifications_message;
    // A null parent is passed because the AlertDialog supplies the container through setView.
    View localView = localLayoutInflater.inflate(i, null, false);
    Intrinsics.checkExpressionValueIsNotNull(localView, "dialogView");
    int j = R.id.notification_message;
    TextView localTextView = (TextView)localView.findViewById(j);
    // Throws if the layout has no notification_message view, before anything is stored in the
    // field.
    Intrinsics.checkExpressionValueIsNotNull(localTextView, "dialogView.notification_message");
    notificationMessageTextView = localTextView;
    Context localContext = (Context)getActivity();
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(localContext).setView(localView);
    Intrinsics.checkExpressionValueIsNotNull(localBuilder, "AlertDialog.Builder(acti\u2026     .setView(dialogView)");
    AlertDialog localCreatedDialog = DialogExtensions.withButton(localBuilder, com.fenvarex.appdetox.dinnertimeplus.R.string.lbl_dismiss).create();
    Intrinsics.checkExpressionValueIsNotNull(localCreatedDialog, "AlertDialog.Builder(acti\u2026                .create()");
    alertDialog = localCreatedDialog;
    AlertDialog localAlertDialog = alertDialog;
    // This guard cannot fire, because the field was assigned just above.
    if (localAlertDialog == null)
    {
      String str = "alertDialog";
      Intrinsics.throwUninitializedPropertyAccessException(str);
    }
    return (Dialog)localAlertDialog;
  }

  @Override
  public void setDialogTitle(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "title");
    // Throws UninitializedPropertyAccessException if called before onCreateDialog has built the
    // dialog.
    AlertDialog localAlertDialog = alertDialog;
    if (localAlertDialog == null)
    {
      String str = "alertDialog";
      Intrinsics.throwUninitializedPropertyAccessException(str);
    }
    localAlertDialog.setTitle((CharSequence)paramString);
  }

  @Override
  public void setMessageText(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "message");
    // Throws if called before onCreateDialog has inflated the layout and stored the message view.
    TextView localTextView = notificationMessageTextView;
    if (localTextView == null)
    {
      String str = "notificationMessageTextView";
      Intrinsics.throwUninitializedPropertyAccessException(str);
    }
    localTextView.setText((CharSequence)paramString);
  }

  @Override
  public Bundle getArgumentsBundle()
  {
    // Returns the bundle written by Factory.newInstance, or null if no arguments were ever set on
    // this fragment.
    return getArguments();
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
    _$_clearFindViewByIdCache();
  }

  public static final class Factory
  {
    /**
     * Private, so the static factory field is the only instance that the shown code creates.
     */
    private Factory()
    {
    }

    public final NotificationMessageDialog newInstance(String paramString1, String paramString2)
    {
      Intrinsics.checkParameterIsNotNull(paramString1, "title");
      Intrinsics.checkParameterIsNotNull(paramString2, "message");
      Bundle localBundle = new Bundle();
      // Whatever reads getArgumentsBundle has to use these same two keys, "title" and "message".
      localBundle.putString("title", paramString1);
      localBundle.putString("message", paramString2);
      NotificationMessageDialog localNotificationMessageDialog = new NotificationMessageDialog();
      // Arguments are attached before the fragment is shown, so the framework keeps them across
      // fragment recreation.
      localNotificationMessageDialog.setArguments(localBundle);
      return localNotificationMessageDialog;
    }
  }
}
