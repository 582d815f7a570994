/*
 * Base RecyclerView adapter that shows a list of device applications, each with a name and an
 * on/off switch. updateApps replaces the list and dispatches a DiffUtil result so that only
 * changed rows are rebound. A row's switch state is not set in onBindViewHolder. It is filled in
 * when the row is attached to the window: onHolderShown asks the subclass through bindAppState and
 * pushes the answer into the holder. Only user-pressed switch changes are forwarded to the
 * AppToggleListener as (applicationId, isChecked).
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import androidx.recyclerview.widget.DiffUtil;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class AppListAdapter extends BaseListAdapter<RecyclerView.ViewHolder> {
    /**
     * Optional receiver of toggle and shown events, and null until setListener is called. Each use
     * reads it into a local and checks it for null first.
     */
    private AppToggleListener listener;

    /**
     * Holds the list currently shown. updateApps replaces it with a new list instead of changing
     * it in place, so the DiffUtil callback can keep the old one for comparison.
     */
    private List<ConsolidatedDeviceApplication> apps = new ArrayList<>();

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public Collection<Object> getItems() {
        return (Collection) apps;
    }

    /**
     * The subclass looks up whether the app is active and calls bind with that value. bind may be
     * called later, so it is not required to run inside this call.
     */
    public abstract void bindAppState(ConsolidatedDeviceApplication app, Function1<? super Boolean, Unit> bind);

    @Override
    public long getItemId(int position) {
        // getOrNull returns null for any index out of range, including RecyclerView.NO_POSITION
        // (-1), so an out-of-range position yields the id -1 instead of throwing.
        ConsolidatedDeviceApplication app = CollectionsKt.getOrNull(apps, position);
        return app != null ? app.getApplicationId() : -1L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderShown((AppViewHolder) holder);
    }

    public AppViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.app_settings_list_item, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * The subclass calls the callback with the on and off labels. The callback writes them into
     * the holder that was bound last.
     */
    public abstract void setSwitchTextCallback(Function2<? super String, ? super String, Unit> callback);

    public void bindHolder(AppViewHolder holder, int position) {
        ConsolidatedDeviceApplication app = apps.get(position);
        String displayName = app.getDisplayName();
        // The lambda receives (isPressed, isChecked) from AppViewHolder. When setChecked is called
        // from code, the switch is not pressed, so that change is ignored. Only a change made by
        // touch reaches the listener.
        holder.bind(
                displayName == null ? "" : displayName,
                (isPressed, isChecked) -> {
                    if (isPressed) {
                        AppToggleListener listener = this.listener;
                        if (listener != null) {
                            listener.onItemToggled(app.getApplicationId(), isChecked);
                        }
                    }
                    return Unit.INSTANCE;
                }
        );
        setSwitchTextCallback((switchTextOn, switchTextOff) -> {
            holder.setSwitchTextOn(switchTextOn);
            holder.setSwitchTextOff(switchTextOff);
            return Unit.INSTANCE;
        });
    }

    public void onHolderShown(AppViewHolder holder) {
        // A holder of a removed item has no adapter position any more
        if (CollectionsKt.getOrNull(apps, holder.getAdapterPosition()) == null) {
            return;
        }
        AppToggleListener listener = this.listener;
        if (listener != null) {
            listener.onAppShown(apps.get(holder.getAdapterPosition()).getApplicationId());
        }
        // The lambda captures the holder, so a state delivered after this call still updates the
        // same row view.
        bindAppState(apps.get(holder.getAdapterPosition()), isAppActive -> {
            holder.setChecked(isAppActive);
            return Unit.INSTANCE;
        });
    }

    public final void updateApps(List<ConsolidatedDeviceApplication> newKidApps) {
        // The diff is computed against the old list before apps is replaced. Assigning first would
        // compare the new list with itself and dispatch no changes. Each toMutableList call makes
        // a fresh copy, so later changes to the caller's list do not reach the adapter.
        ApplicationsDiffCallback diffCallback = new ApplicationsDiffCallback(apps, CollectionsKt.toMutableList(newKidApps));
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        apps = CollectionsKt.toMutableList(newKidApps);
        // Dispatch happens after the swap, so the item count and rebinding that DiffUtil triggers
        // read the new list.
        diffResult.dispatchUpdatesTo(this);
    }

    public final void setListener(AppToggleListener listener) {
        this.listener = listener;
    }
}
