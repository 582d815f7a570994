/*
 * Tells DiffUtil how two snapshots of recent-app records relate. Two items are the same record
 * when their record ids match, and their contents are unchanged only when the objects compare
 * equal. The callback keeps the list references it was given, so neither list may change until the
 * diff has been calculated.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Calculates differences between lists of recently running applications.
 *
 * @property oldAppsInfo first list of application, used to calculate diff.
 * @property newAppsInfo second list of application, used to calculate diff.
 */

public final class RecentAppsDiffCallback extends DiffUtil.Callback {

   private final List<RecentRunningAppInfo> oldAppsInfo;
   private final List<RecentRunningAppInfo> newAppsInfo;

   public RecentAppsDiffCallback(@NotNull List<RecentRunningAppInfo> oldRecentRunningAppsInfo,
                                 @NotNull List<RecentRunningAppInfo> newRecentRunningAppsInfo) {
      Intrinsics.checkNotNullParameter(oldRecentRunningAppsInfo, "oldRecentRunningAppsInfo");
      Intrinsics.checkNotNullParameter(newRecentRunningAppsInfo, "newRecentRunningAppsInfo");
      this.oldAppsInfo = oldRecentRunningAppsInfo;
      this.newAppsInfo = newRecentRunningAppsInfo;
   }

   @Override
   public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      // Matching by record id lets a record whose other fields changed be reported as a change,
      // not as a removal plus an insertion.
      return (oldAppsInfo.get(oldItemPosition).getRecordId() == newAppsInfo.get(newItemPosition).getRecordId());
   }

   @Override
   public int getOldListSize() {
      return oldAppsInfo.size();
   }

   @Override
   public int getNewListSize() {
      return newAppsInfo.size();
   }

   @Override
   public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      // Uses RecentRunningAppInfo equality through areEqual, which also treats two nulls as equal.
      return (Intrinsics.areEqual(oldAppsInfo.get(oldItemPosition),
              newAppsInfo.get(newItemPosition)));
   }
}
