/*
 * Holds one row of a scheduled-break list. The constructor looks up the icon, name, duration, days
 * text and enabling switch once. bind fills them from display-ready values, and setListeners
 * attaches the click, long-click and switch callbacks. The switch callback is wrapped in
 * SwitchCheckedChangeListener, which drops unpressed changes, so setChecked calls made by this
 * class do not report back.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScheduledBreakViewHolder extends RecyclerView.ViewHolder {
    private final ImageView scheduledBreakIconImageView;

    private final TextView scheduledBreakNameTextView;

    private final TextView scheduledBreakDurationTextView;

    private final TextView appliedDaysTextView;
    private final Switch scheduledBreakEnablingSwitch;

    /**
     * The views are looked up once here, so bind only sets values when the recycler reuses this
     * holder for another row.
     */
    public ScheduledBreakViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.scheduledBreakIconImageView = (ImageView) view.findViewById(R.id.break_icon);
        this.scheduledBreakNameTextView = (TextView) view.findViewById(R.id.break_name);
        this.scheduledBreakDurationTextView = (TextView) view.findViewById(R.id.duration_txt_break);
        this.appliedDaysTextView = (TextView) view.findViewById(R.id.applied_days);
        this.scheduledBreakEnablingSwitch = (Switch) view.findViewById(R.id.scheduled_break_switch);
    }

    /**
     * Takes already formatted strings; null text fails the Kotlin checks. Setting the switch here
     * does not reach the toggle callback, because the switch is not being pressed while the row is
     * bound.
     */
    public final void bind(String breakName, String breakDuration, String appliedDays, boolean enabled, int iconResId) {
        Intrinsics.checkParameterIsNotNull(breakName, "breakName");
        Intrinsics.checkParameterIsNotNull(breakDuration, "breakDuration");
        Intrinsics.checkParameterIsNotNull(appliedDays, "appliedDays");
        TextView nameTextView = this.scheduledBreakNameTextView;
        Intrinsics.checkExpressionValueIsNotNull(nameTextView, "scheduledBreakNameTextView");
        nameTextView.setText((CharSequence) breakName);
        TextView daysTextView = this.appliedDaysTextView;
        Intrinsics.checkExpressionValueIsNotNull(daysTextView, "appliedDaysTextView");
        daysTextView.setText((CharSequence) appliedDays);
        TextView durationTextView = this.scheduledBreakDurationTextView;
        Intrinsics.checkExpressionValueIsNotNull(durationTextView, "scheduledBreakDurationTextView");
        durationTextView.setText((CharSequence) breakDuration);
        Switch enablingSwitch = this.scheduledBreakEnablingSwitch;
        Intrinsics.checkExpressionValueIsNotNull(enablingSwitch, "scheduledBreakEnablingSwitch");
        enablingSwitch.setChecked(enabled);
        this.scheduledBreakIconImageView.setImageResource(iconResId);
    }

    /**
     * A View keeps one listener of each kind, so each call replaces the callbacks left from the
     * row this holder showed before. A recycled holder then does not run the old item's actions.
     */
    public final void setListeners(Function0<Unit> onItemClickListener, Function0<Unit> onItemLongClickListener, Function1<? super Boolean, Unit> onScheduledBreakEnablingSwitchCheckedChangedListener) {
        Intrinsics.checkParameterIsNotNull(onItemClickListener, "onItemClickListener");
        Intrinsics.checkParameterIsNotNull(onItemLongClickListener, "onItemLongClickListener");
        Intrinsics.checkParameterIsNotNull(onScheduledBreakEnablingSwitchCheckedChangedListener, "onScheduledBreakEnablingSwitchCheckedChangedListener");
        this.itemView.setOnClickListener(new ItemClickListener(onItemClickListener));
        this.itemView.setOnLongClickListener(new ItemLongClickListener(onItemLongClickListener));
        this.scheduledBreakEnablingSwitch.setOnCheckedChangeListener(new SwitchCheckedChangeListener(onScheduledBreakEnablingSwitchCheckedChangedListener));
    }

    /**
     * Sets the switch state without reaching the toggle callback, since only pressed changes are
     * forwarded.
     */
    public final void setEnablingSwitchChecked(boolean checked) {
        Switch enablingSwitch = this.scheduledBreakEnablingSwitch;
        Intrinsics.checkExpressionValueIsNotNull(enablingSwitch, "scheduledBreakEnablingSwitch");
        enablingSwitch.setChecked(checked);
    }

    /**
     * Disables the switch first, then unchecks it. The unchecked change is not forwarded because
     * no press is involved.
     */
    public final void disableEnablingSwitch() {
        this.scheduledBreakEnablingSwitch.setEnabled(false);
        this.scheduledBreakEnablingSwitch.setChecked(false);
    }
}
