/*
 * Drives a RecyclerView of scheduled breaks for the kid device selected when the adapter is built,
 * with an optional trailing footer row. setScheduledBreaks copies the given list and rebinds
 * everything. onBindViewHolder formats each break's name, time range, applied days and icon
 * through the resource provider, then wires click, delete and enable callbacks to the current
 * listener by break id. The footer is dropped once eight breaks exist. The enable switch is
 * disabled when the device's kid app version predates scheduled breaks.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksResourceProvider;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksResourceProviderImpl;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduledBreaksAdapter extends BaseListAdapter<RecyclerView.ViewHolder> {
    /**
     * Null until setListener is called; every callback checks for null before using it.
     */
    private ScheduledBreaksListener listener;
    /**
     * Read once at construction, so this adapter keeps the device that was selected then.
     */
    private ConsolidatedDevice selectedKidDevice;
    private ScheduledBreaksResourceProvider resourceProvider;
    /**
     * Always the adapter's own mutable copy, replaced wholesale by setScheduledBreaks.
     */
    private List<ScheduledBreak> scheduledBreaks;

    public ScheduledBreaksAdapter() {
        this.selectedKidDevice = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        this.resourceProvider = new ScheduledBreaksResourceProviderImpl();
        this.scheduledBreaks = new ArrayList<>();
    }

    /**
     * The callbacks read the listener through this at click time rather than at bind time, so a
     * listener set after binding is still reached.
     */
    public static final ScheduledBreaksListener getListener(ScheduledBreaksAdapter adapter) {
        return adapter.listener;
    }

    // The footer is shown only while the limit of scheduled breaks is not reached
    @Override
    public boolean hasFooter() {
        // Example: with 7 breaks the footer shows; with 8 or more it does not.
        return !this.isLimitReached();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder;
        View v;
        // view type 1 is the footer
        if (viewType != 1) {
            // Any view type other than 1 gets a scheduled-break row.
            v = LayoutInflater.from(this.getAppContext()).inflate(R.layout.scheduled_breaks_list_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(v, "LayoutInflater.from(getA…list_item, parent, false)");
            holder = (RecyclerView.ViewHolder) (new ScheduledBreakViewHolder(v));
        } else {
            v = LayoutInflater.from(this.getAppContext()).inflate(R.layout.footer_item_scheduled_breaks_list, parent, false);
            Intrinsics.checkNotNullExpressionValue(v, "LayoutInflater.from(getA…eaks_list, parent, false)");
            // The footer uses a plain ItemViewHolder, which onBindViewHolder leaves unbound.
            holder = (RecyclerView.ViewHolder) (new ItemViewHolder(v));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Only break rows are bound. Position indexes scheduledBreaks directly, which is safe
        // because the footer holder never passes this check.
        if (holder instanceof ScheduledBreakViewHolder) {
            ScheduledBreak item = (ScheduledBreak)this.scheduledBreaks.get(position);
            // The id is captured as final so the callbacks below report this row's break.
            final int id = item.getId();
            String scheduledBreakName = this.resourceProvider.getCorrectedScheduledBreakNameForDisplay(item);
            Context context = DinnerTimePlusApplication.getContext();
            // Start and end times are formatted by DateFormatUtils and substituted into the
            // scheduled_time_text template.
            String scheduledTime = context.getString(R.string.scheduled_time_text, new Object[]{DateFormatUtils.formatTimeOfDay(item.startTime), DateFormatUtils.formatTimeOfDay(item.endTime)});
            Intrinsics.checkNotNullExpressionValue(scheduledTime, "DinnerTimePlusApplicatio…tesTo12hourTime(endTime))");
            String itemAppliedDays = item.getAppliedDays();
            Intrinsics.checkNotNullExpressionValue(itemAppliedDays, "getAppliedDays()");
            String appliedDays = this.resourceProvider.getAppliedDaysForScheduledBreaksAsText(itemAppliedDays);
            ScheduledBreak.Type type = item.getType();
            Intrinsics.checkNotNullExpressionValue(type, "getType()");
            // The icon lookup gets the name before the empty-string fallback below, so it may
            // receive null.
            int iconResId = this.resourceProvider.getScheduledBreakIconResId(type, scheduledBreakName);
            ScheduledBreakViewHolder viewHolder = (ScheduledBreakViewHolder)holder;
            // The view holder gets an empty string rather than null when the provider returns no
            // name.
            if (scheduledBreakName == null) scheduledBreakName = "";

            viewHolder.bind(scheduledBreakName, scheduledTime, appliedDays, item.isEnabled(), iconResId);
            final Function0 onItemClickedAction = new Function0() {
                @Override
                public Object invoke(){
                    ScheduledBreaksListener currentListener = getListener(ScheduledBreaksAdapter.this);
                    if (currentListener != null) {
                        currentListener.onItemClick(id);
                    }

                    return Unit.INSTANCE;
                }
            };
            final Function0 onDeleteClickedAction = new Function0() {
                @Override
                public Object invoke(){
                    ScheduledBreaksListener currentListener = getListener(ScheduledBreaksAdapter.this);
                    if (currentListener != null) {
                        currentListener.onDelete(id);
                    }
                    return Unit.INSTANCE;
                }
            };

            final Function1 onEnabledChangedAction = new Function1() {
                @Override
                public Object invoke(Object value){
                    boolean isEnabled = (Boolean) value;
                    ScheduledBreaksListener currentListener = getListener(ScheduledBreaksAdapter.this);
                    if (currentListener != null) {
                        currentListener.onEnabledChanged(id, isEnabled);
                    }
                    return Unit.INSTANCE;
                }
            };
            ((ScheduledBreakViewHolder)holder).setListeners(onItemClickedAction, onDeleteClickedAction, onEnabledChangedAction);
            // With no selected device the switch is left as bind set it.
            ConsolidatedDevice device = this.selectedKidDevice;
            if (device != null) {
                // older kid app versions cannot toggle scheduled breaks
                if (VersionUtils.isVersionBelow(device.getKidVersionCode(), VersionUtils.AppVersionCode.SCHEDULED_BREAKS_ADDED)) {
                    ((ScheduledBreakViewHolder)holder).disableEnablingSwitch();
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // An out-of-range position, such as the footer's index equal to the list size, yields -1
        // instead of throwing.
        ScheduledBreak item = CollectionsKt.getOrNull(this.scheduledBreaks, position);
        return item != null ? (long)item.getId() : -1L;
    }

    @Override
    public Collection<Object> getItems() {
        // Returns the live list, not a copy.
        return (Collection)this.scheduledBreaks;
    }

    public final void setScheduledBreaks(List<? extends ScheduledBreak> scheduledBreaks) {
        Intrinsics.checkNotNullParameter(scheduledBreaks, "scheduledBreaks");
        // The copy keeps later changes to the caller's list out of the adapter.
        // notifyDataSetChanged rebinds every row and re-evaluates footer visibility.
        this.scheduledBreaks = CollectionsKt.toMutableList((Collection) scheduledBreaks);
        super.notifyDataSetChanged();
    }

    public final void setListener(ScheduledBreaksListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    private final boolean isLimitReached() {
        // A hard limit of eight breaks, which also decides whether the footer is shown.
        return this.scheduledBreaks.size() >= 8;
    }
}
