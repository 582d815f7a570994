/*
 * Feeds the recent-apps history list with one row for each RecentRunningAppInfo and, when the
 * footer rule holds, a "see more" row. setApps diffs the old list against the new one with
 * RecentAppsDiffCallback, replaces the contents of appsInfo in place, then dispatches the changes.
 * onBindViewHolder and onViewRecycled turn row clicks, footer clicks and recycling into calls on
 * the optional RecentAppsListener, passing application ids. The footer appears only for users
 * without the pro report permission once the list holds 20 or more entries, and the saved user is
 * read again on each check.
 */
package unnamed;

import static kotlin.collections.CollectionsKt.getOrNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * @property appsInfo List of recently running apps.
 * @property listener Listener for getting recycler view events.
 */

public final class RecentAppsAdapter extends BaseListAdapter<RecyclerView.ViewHolder> {

   /**
    * Changed in place by setApps rather than reassigned. getItems returns this same list, so the
    * base class sees updates without a new reference.
    */
   private List<RecentRunningAppInfo> appsInfo = new ArrayList<>();
   /**
    * Null until setListener is called. Every callback site checks for null, so events before then
    * are dropped.
    */
   private RecentAppsListener listener;

   @Override
   public boolean hasFooter() {
      return isSeeMoreNeeded();
   }

   @Override
   public @NotNull RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      RecyclerView.ViewHolder holder;
      // view type 1 is the "see more" footer
      if (viewType != 1) {
         View view = LayoutInflater.from(getAppContext())
                 .inflate(com.fenvarex.appdetox.dinnertimeplus.R.layout.device_history_list_item, parent, false);
         Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(getA\u2026list_item, parent, false)");
         holder = new AppHistoryViewHolder(view);
      } else {
         View view = LayoutInflater.from(getAppContext())
                 .inflate(com.fenvarex.appdetox.dinnertimeplus.R.layout.device_history_show_more_item, parent, false);
         Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(getA\u2026more_item, parent, false)");
         holder = new SeeMoreViewHolder(view);
      }
      return holder;
   }

   @Override
   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // The position indexes appsInfo directly, so app rows occupy positions 0 to size minus one.
      if (holder instanceof AppHistoryViewHolder) {
         // Captured for the click action, which reports this item's application id. A null display
         // name or duration is bound as an empty string.
         final RecentRunningAppInfo info = appsInfo.get(position);
         // The action reads the listener field at click time, not at bind time, so a listener set
         // after binding still receives the click.
         Function0<Unit> appClickAction = new Function0<Unit>() {
            public Unit invoke() {
               doAction();
               return Unit.INSTANCE;
            }

            final void doAction() {
               RecentAppsListener listener = RecentAppsAdapter.this.listener;
               if (listener != null) {
                  listener.onAppClicked(info.getApplicationId());
               }
            }
         };
         ((AppHistoryViewHolder) holder).bind(
                 info.getDisplayName() == null ? "" : info.getDisplayName(),
                 info.getCorrectRecentRunningAppDuration() == null
                         ? "" : info.getCorrectRecentRunningAppDuration(),
                 appClickAction);

      } else if (holder instanceof SeeMoreViewHolder) {
         // Like the row action, this reads the listener when clicked, so the footer does nothing
         // while no listener is set.
         Function0<Unit> seeMoreAction = new Function0<Unit>() {
            public Unit invoke() {
               doAction();
               return Unit.INSTANCE;
            }

            final void doAction() {
               RecentAppsListener listener = RecentAppsAdapter.this.listener;
               if (listener != null) {
                  listener.onSeeMoreClicked();
               }
            }
         };
         ((SeeMoreViewHolder) holder).setSeeMoreClickListener(seeMoreAction);

      }
   }

   @Override
   public @NotNull Collection<Object> getItems() {
      return (Collection) appsInfo;
   }

   @Override
   public void onViewRecycled(@NotNull RecyclerView.ViewHolder holder) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // Only app rows report unbinding. The lookup uses getOrNull, so a position of -1 (a holder
      // no longer in the adapter) or one past the list yields null and nothing is reported.
      if (holder instanceof AppHistoryViewHolder) {
         RecentAppsListener listener = this.listener;
         if (listener != null) {
            RecentRunningAppInfo info = getOrNull(appsInfo, ((AppHistoryViewHolder) holder).getAdapterPosition());
            if (info != null) {
               listener.onAppUnbound(info.getApplicationId());
            }
         }
      }
   }

   /**
    *
    * @param newRecentRunningAppsInfo recently running apps list.
    *
    * Method calculate and dispatch list changes of app history.
    */
   public final void setApps(@NotNull List<RecentRunningAppInfo> newRecentRunningAppsInfo) {
      Intrinsics.checkNotNullParameter(newRecentRunningAppsInfo, "newRecentRunningAppsInfo");
      // The diff is computed against the current contents before they are replaced. The callback
      // holds references to both lists, so calculateDiff must finish before appsInfo is cleared.
      DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecentAppsDiffCallback(appsInfo, newRecentRunningAppsInfo));
      Intrinsics.checkNotNullExpressionValue(diffResult, "DiffUtil.calculateDiff(diffCallback)");
      appsInfo.clear();
      appsInfo.addAll(newRecentRunningAppsInfo);
      // Dispatching after the swap means the adapter already holds the new data when RecyclerView
      // asks for rebinds.
      diffResult.dispatchUpdatesTo((RecyclerView.Adapter) this);
   }

   public final void setListener(@NotNull RecentAppsListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.listener = listener;
   }

   @Override
   public long getItemId(int position) {
      // Ids come from getRecordId; positions outside appsInfo, such as one past the last app, get
      // -1.
      RecentRunningAppInfo info = getOrNull(appsInfo, position);
      return info != null ? info.getRecordId() : -1L;
   }

   private boolean isSeeMoreNeeded() {
      // Example: a non-pro user with 20 apps gets the footer, and with 19 does not; a pro user
      // never gets it.
      return !isUserProAllowed() && appsInfo.size() >= 20;
   }

   private boolean isUserProAllowed() {
      // A missing saved user counts as not pro, so the footer rule still applies.
      User savedUser = new UserDataManagerImpl().getSavedUser();
      return savedUser != null && savedUser.isProReportAllowed();
   }
}
