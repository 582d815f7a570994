/*
 * Feeds a RecyclerView with notification rows plus a footer that offers clear-all. The adapter
 * keeps its own mutable list, which setNotifications replaces wholesale and addNotification grows.
 * Each row's icon, title, timestamp, device name and read mark are bound from that list. Row taps,
 * footer taps and swipe removals arriving through SwipeListener go to the NotificationListener
 * given to setListener, and each call is made only when a listener is present.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class NotificationsAdapter extends BaseListAdapter<RecyclerView.ViewHolder> implements SwipeListener {
   public static final Companion Companion = new Companion();
   private List<LHDeviceNotification> notifications;
   private NotificationListener listener;

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      // view type 1 is the footer, everything else is a notification row
      if (viewType != 1) {
         View view = LayoutInflater.from(DinnerTimePlusApplication.getContext())
                 .inflate(R.layout.notifications_list_row, parent, false);
         holder = new NotificationViewHolder(view);
      } else {
         View view = LayoutInflater.from(DinnerTimePlusApplication.getContext())
                 .inflate(R.layout.notifications_list_footer, parent, false);
         holder = new FooterViewHolder(view);
      }
      return holder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof NotificationViewHolder) {
         // Only NotificationViewHolder rows index the list, so the footer holder never reads from
         // it.
         final LHDeviceNotification notification = this.notifications.get(position);
         final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
         Drawable icon = DeviceNotificationUi.Companion.getNotificationIcon(notification);
         // An icon is set on every bind, transparent when none exists, so a recycled row never
         // keeps the previous notification's icon.
         if (icon != null) {
            viewHolder.setNotificationIcon(icon);
         } else {
            viewHolder.setNotificationIcon(new ColorDrawable(Color.TRANSPARENT));
         }

         viewHolder.setNotificationTitle(DeviceNotificationUi.Companion.getTitle(notification).toString());
         viewHolder.setNotificationTimestamp(DeviceNotificationUi.Companion.getTimestampText(notification).toString());
         viewHolder.setNotificationDeviceName(notification.deviceName);
         // The read mark shows when the notification is already read.
         viewHolder.setReadIconVisible(notification.isRead);
         viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // Marks the row as read on screen right away, before the listener handles the
               // captured notification.
               viewHolder.setReadIconVisible(true);
               NotificationListener currentListener = NotificationsAdapter.this.listener;
               if (currentListener != null) {
                  currentListener.onNotificationClicked(notification);
               }
            }
         });
      } else if (holder instanceof FooterViewHolder) {
         FooterViewHolder footerHolder = (FooterViewHolder) holder;
         // 0 is View.VISIBLE, so the clear-all area is always shown.
         footerHolder.setClearAllVisibility(0);
         footerHolder.getClearAllLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               NotificationListener currentListener = NotificationsAdapter.this.listener;
               if (currentListener != null) {
                  currentListener.onFooterClicked();
               }
            }
         });
      }
   }

   @Override
   public boolean hasFooter() {
      return true;
   }

   @Override
   public Collection<Object> getItems() {
      // Returns the live list and not a copy, so its size follows every add and remove.
      return (Collection) this.notifications;
   }

   public final void addNotification(int position, LHDeviceNotification notification) {
      // position may range from 0 to the current size; any other value makes the list throw before
      // notifyItemInserted runs.
      this.notifications.add(position, notification);
      this.notifyItemInserted(position);
   }

   public final void setNotifications(List<? extends LHDeviceNotification> notifications) {
      // Clears and refills the same list object, so references taken from getItems stay valid;
      // notifyDataSetChanged then rebinds every row.
      this.notifications.clear();
      this.notifications.addAll((Collection) CollectionsKt.toMutableList((Collection) notifications));
      this.notifyDataSetChanged();
   }

   @Override
   public void removeNotification(int position) {
      NotificationListener currentListener = this.listener;
      if (currentListener != null) {
         // The listener is told first, while the item is still at position, so it receives the
         // notification being removed. For example, with three items and position 1, the listener
         // gets the second item and two items remain.
         currentListener.onNotificationRemoved(position, this.notifications.get(position));
      }

      this.notifications.remove(position);
      // Removing the last row refreshes the whole data set instead of animating a single removal.
      if (this.notifications.isEmpty()) {
         this.notifyDataSetChanged();
      } else {
         this.notifyItemRemoved(position);
      }
   }

   public final void setListener(NotificationListener listener) {
      this.listener = listener;
   }

   public NotificationsAdapter() {
      this.notifications = new ArrayList<>();
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
