/*
 * Compares an old and a new list of consolidated device applications for RecyclerView's DiffUtil.
 * Item identity rests only on equal application ids, while content equality uses the items' own
 * equals through Kotlin's null-safe Intrinsics.areEqual. An app whose id matches but whose fields
 * differ is therefore reported as changed, not as removed and re-added. Both lists are kept as the
 * references passed in.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationsDiffCallback extends DiffUtil.Callback {
    private final List<ConsolidatedDeviceApplication> oldPermittedApps;
    private final List<ConsolidatedDeviceApplication> newPermittedApps;

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return (this.oldPermittedApps.get(oldItemPosition)).getApplicationId() == (newPermittedApps.get(newItemPosition)).getApplicationId();
    }

    @Override
    public int getOldListSize() {
        return this.oldPermittedApps.size();
    }

    @Override
    public int getNewListSize() {
        return this.newPermittedApps.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Intrinsics.areEqual(this.oldPermittedApps.get(oldItemPosition), this.newPermittedApps.get(newItemPosition));
    }

    public ApplicationsDiffCallback(List<ConsolidatedDeviceApplication> oldPermittedApps, List<ConsolidatedDeviceApplication> newPermittedApps) {
        // Null lists are rejected up front with an exception that names the parameter.
        Intrinsics.checkNotNullParameter(oldPermittedApps, "oldPermittedApps");
        Intrinsics.checkNotNullParameter(newPermittedApps, "newPermittedApps");
        this.oldPermittedApps = oldPermittedApps;
        this.newPermittedApps = newPermittedApps;
    }
}
