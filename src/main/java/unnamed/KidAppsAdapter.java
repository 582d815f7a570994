/*
 * Puts a list of device applications into the kid-app grid and draws each cell's status indicator.
 * setApps replaces the list by way of a DiffUtil diff. setSelectedIds and clearSelection switch
 * between selection mode, where cells show check marks, and normal mode, where cells show whether
 * any usage restriction exists; both rebind every row. Row ids are application ids, which lets the
 * owner find rows by id. Taps, long presses and row attaches go to a single KidAppsItemListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.DiffUtil;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KidAppsAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private List<ConsolidatedDeviceApplication> apps;
    private Set<Long> selectedIds;
    /**
     * True after setSelectedIds and false after clearSelection. It decides which set of indicators
     * bindViewHolder uses.
     */
    private boolean selectionMode;
    private KidAppsItemListener listener;

    /**
     * If no app is found for the holder, or the app has no application id, no event is sent.
     */
    public void onHolderShown(KidAppViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // getOrNull returns null instead of throwing when the adapter position is -1 or past the
        // end of the list.
        ConsolidatedDeviceApplication application = (ConsolidatedDeviceApplication) CollectionsKt.getOrNull(this.apps, holder.getAdapterPosition());
        Long applicationId;
        if (application != null) {
            applicationId = application.getApplicationId();
        } else {
            applicationId = null;
        }

        if (applicationId != null) {
            long id = applicationId.longValue();
            KidAppsItemListener itemListener = this.listener;
            if (itemListener != null) {
                itemListener.onAppShown(id);
            }
        }

    }

    public void bindViewHolder(KidAppViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        long key = this.apps.get(position).getApplicationId();
        // An app counts as unlocked when its usage-restriction collection is empty.
        boolean unlocked = this.apps.get(position).getAppUsageRestrictions().isEmpty();
        // Example: in selection mode with selectedIds {7}, app 7 gets the selected check icon and
        // every other app the normal one. Outside selection mode, an app without restrictions gets
        // the normal time-limit icon.
        if (this.selectionMode) {
            if (this.selectedIds.contains(key)) {
                holder.setSelected(true);
                holder.setIndicatorResource(R.drawable.ic_apps_check_selected);
            } else {
                holder.setSelected(false);
                holder.setIndicatorResource(R.drawable.ic_apps_check_normal);
            }
        } else if (unlocked) {
            holder.setIndicatorResource(R.drawable.ic_apps_timelimit_normal);
        } else {
            holder.setIndicatorResource(R.drawable.ic_apps_timelimit_selected);
        }

        String displayName = this.apps.get(position).getDisplayName();
        // A null display name is shown as empty text, because setName rejects null.
        if (displayName == null) {
            displayName = "";
        }

        holder.setName(displayName);
        // New actions capture this row's id at bind time.
        holder.bindClickListeners((Function0) (new KidAppLongClickAction(key, this, position)), (Function0) (new KidAppClickAction(key, this, position)));
    }

    public final void setListener(KidAppsItemListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    public KidAppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The view is inflated with the application context and not attached to the parent,
        // because the RecyclerView attaches it itself.
        View view = LayoutInflater.from(DinnerTimePlusApplication.getContext()).inflate(R.layout.app_grid_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(Dinn\u2026grid_item, parent, false)");
        return new KidAppViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return this.apps.get(position).getApplicationId();
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    public final void setApps(List<ConsolidatedDeviceApplication> newKidApps) {
        Intrinsics.checkParameterIsNotNull(newKidApps, "newKidApps");
        // Diffs the old list against a snapshot of the new one and swaps the list in before
        // dispatching, so the adapter answers with the new positions while the inserts and
        // removals are applied.
        DiffUtil.Callback diffCallback = new ApplicationsDiffCallback(this.apps, CollectionsKt.toList(newKidApps));
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        Intrinsics.checkExpressionValueIsNotNull(diffResult, "DiffUtil.calculateDiff(diffCallback)");
        this.apps = CollectionsKt.toList(newKidApps);
        diffResult.dispatchUpdatesTo(this);
    }

    public final void setSelectedIds(Set<Long> selectedKidAppsIds) {
        Intrinsics.checkParameterIsNotNull(selectedKidAppsIds, "selectedKidAppsIds");
        updateSelection(true, selectedKidAppsIds);
    }

    public final void clearSelection() {
        updateSelection(false, new HashSet<Long>());
    }

    /**
     * Stores the set by reference and redraws every row. Later changes to the same set only show
     * after another refresh.
     */
    private void updateSelection(boolean selectionMode, Set<Long> selectedIds) {
        this.selectionMode = selectionMode;
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    // Accessor used by the click actions.
    public static final KidAppsItemListener getListener(KidAppsAdapter adapter) {
        // Read by the click actions when each event fires. It returns null until setListener has
        // been called.
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((KidAppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Each attach, including a recycled row coming back on screen, reports onAppShown for that
        // row's app.
        this.onHolderShown((KidAppViewHolder) holder);
    }

    public KidAppsAdapter() {
        // Starts empty, so getItemCount is 0 and the first setApps diff consists only of inserts.
        this.apps = new ArrayList<>();
        this.selectedIds = new HashSet<>();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
