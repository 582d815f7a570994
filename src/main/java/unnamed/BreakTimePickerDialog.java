/*
 * Shows a dialog with three toggle buttons for choosing a break length and reports the result to
 * the host activity. newInstance stores a preselected value in the fragment arguments, and
 * getBundleState exposes those arguments. onCreateDialog creates a BreakTimeOptionsPresenter and
 * wires each toggle and the Set button to it through small listener classes. The toggles' checked
 * states are read and written through the view methods. onTimeSelected forwards a value to the
 * DeviceControlListener captured in onAttach.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BreakTimePickerDialog extends BaseFragmentWithPresenter implements BreakTimePickerView {

  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    /**
     * Use this factory rather than the constructor so the arguments carry the value under the key
     * preselected_time; otherwise getBundleState returns null.
     */
    public final BreakTimePickerDialog newInstance(int preselectedTime) {
      BreakTimePickerDialog fragment = new BreakTimePickerDialog();
      Bundle bundle = new Bundle();
      bundle.putInt("preselected_time", preselectedTime);
      fragment.setArguments(bundle);
      return fragment;
    }

    private Companion() {
    }

    /**
     * Kotlin's synthetic constructor for the static Companion field; the marker argument is
     * ignored.
     */
    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }

  /**
   * Null when the attached context does not implement DeviceControlListener.
   */
  private DeviceControlListener listener;
  /**
   * The three toggles are assigned in onCreateDialog, and the getters and setters below throw
   * until then. Their exception messages name halfHourToggleButton, oneHourToggleButton and
   * twoHourToggleButton.
   */
  private ToggleButton halfHourToggle;
  private ToggleButton oneHourToggle;
  private ToggleButton twoHoursToggle;
  private HashMap viewCache;

  @Override
  public void onAttach(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    super.onAttach(context);
    // A host that is not a DeviceControlListener gives null here, so onTimeSelected later returns
    // null instead of delivering the value.
    DeviceControlListener localListener = context instanceof DeviceControlListener ? (DeviceControlListener)context : null;
    listener = (localListener);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // One presenter instance is shared by all three toggle listeners and the Set button.
    BreakTimeOptionsContract presenter = new BreakTimeOptionsPresenter(this);
    setPresenter(presenter);
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.break_time_picker, null);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    ToggleButton half_hour_tb = view.findViewById(R.id.half_hour_tb);
    Intrinsics.checkExpressionValueIsNotNull(half_hour_tb, "view.half_hour_tb");
    halfHourToggle = (half_hour_tb);
    // A ToggleButton flips its own checked state on click; the listener only notifies the
    // presenter and does not touch the other toggles.
    half_hour_tb.setOnClickListener(new HalfHourClickListener(presenter));
    ToggleButton oneHourToggle = view.findViewById(R.id.one_hour_tb);
    Intrinsics.checkExpressionValueIsNotNull(oneHourToggle, "view.one_hour_tb");
    this.oneHourToggle = (oneHourToggle);
    oneHourToggle.setOnClickListener(new OneHourClickListener(presenter));
    ToggleButton twoHourToggle = view.findViewById(R.id.two_hours_tb);
    Intrinsics.checkExpressionValueIsNotNull(twoHourToggle, "view.two_hours_tb");
    twoHoursToggle = (twoHourToggle);
    twoHourToggle.setOnClickListener(new TwoHoursClickListener(presenter));
    // Set calls presenter.commitSelectedOption(); Cancel has no listener and only closes the
    // dialog.
    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).setTitle((CharSequence) getString(R.string.lbl_dinner_time_break)).setPositiveButton((CharSequence) getString(R.string.lbl_set), (DialogInterface.OnClickListener) (new PositiveClickListener(presenter))).setNegativeButton((CharSequence) getString(R.string.lbl_cancel), (DialogInterface.OnClickListener) null).create();
    Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(acti\u2026                .create()");
    return (Dialog)dialog;
  }

  @Override
  public void setHalfHourChecked(boolean isChecked) {
    ToggleButton halfHourToggle = this.halfHourToggle;
    if (halfHourToggle == null) {
      Intrinsics.throwUninitializedPropertyAccessException("halfHourToggleButton");
    }
    halfHourToggle.setChecked(isChecked);
  }

  @Override
  public void setOneHourChecked(boolean isChecked) {
    ToggleButton oneHourToggle = this.oneHourToggle;
    if (oneHourToggle == null) {
      Intrinsics.throwUninitializedPropertyAccessException("oneHourToggleButton");
    }
    oneHourToggle.setChecked(isChecked);
  }

  @Override
  public void setTwoHoursChecked(boolean isChecked) {
    ToggleButton twoHoursToggle = this.twoHoursToggle;
    if (twoHoursToggle == null) {
      Intrinsics.throwUninitializedPropertyAccessException("twoHourToggleButton");
    }
    twoHoursToggle.setChecked(isChecked);
  }

  @Override
  public boolean isHalfHourChecked() {
    ToggleButton halfHourToggle = this.halfHourToggle;
    if (halfHourToggle == null) {
      Intrinsics.throwUninitializedPropertyAccessException("halfHourToggleButton");
    }
    return halfHourToggle.isChecked();
  }

  @Override
  public boolean isOneHourChecked() {
    ToggleButton oneHourToggle = this.oneHourToggle;
    if (oneHourToggle == null) {
      Intrinsics.throwUninitializedPropertyAccessException("oneHourToggleButton");
    }
    return oneHourToggle.isChecked();
  }

  @Override
  public boolean isTwoHoursChecked() {
    ToggleButton twoHourToggle = this.twoHoursToggle;
    if (twoHourToggle == null) {
      Intrinsics.throwUninitializedPropertyAccessException("twoHourToggleButton");
    }
    return twoHourToggle.isChecked();
  }

  @Override
  public Bundle getBundleState() {
    // Returns null when the fragment was not created through newInstance.
    return getArguments();
  }

  /**
   * The value is passed to the listener unchanged. Returns Unit.INSTANCE when it is delivered and null
   * when there is no listener, so callers can tell the two apart.
   */
  @Override
  public Unit onTimeSelected(int millis) {
    DeviceControlListener listener = this.listener;
    Unit result;
    if (listener != null) {
      listener.onTabSelected(millis);
      result = Unit.INSTANCE;
    } else {
      result = null;
    }

    return result;
  }

  @Override
  public void clearCache() {
    // Does nothing while viewCache is null.
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  @Override
  public void onDestroyView() {
    // The cache is cleared only after the base class has torn down the view.
    super.onDestroyView();
    this.clearCache();
  }
}
