/*
 * Pops up a single notification alert in a custom dialog layout showing an icon, title, timestamp,
 * device name, message and a count of new notifications. onCreateDialog makes a
 * NotificationAlertPresenter over this view, binds the layout's views into fields, and wires the
 * layout's dismiss and show-more buttons to the presenter. The presenter then fills the dialog
 * through the NotificationDialogView setters. Those setters write straight into the bound views,
 * so they work only after onCreateDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

public final class NotificationDialogFragment extends BaseFragmentWithPresenter implements NotificationDialogView {
   private ImageView iconImageView;
   private TextView deviceNameTextView;
   private TextView titleTextView;
   private TextView timestampTextView;
   private TextView messageTextView;
   private TextView countTextView;
   private HashMap viewCache;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Each onCreateDialog call builds a new presenter from this view and the screen's navigator,
      // and hands it to setPresenter.
      final NotificationAlertView alertView = new NotificationAlertPresenter(this, this.getScreenConfig());
      this.setPresenter((LifecyclePresenter) alertView);
      View dialogView = LayoutInflater.from(this.getActivity())
              .inflate(R.layout.activity_device_notification_alert, null, false);
      // These ids must exist in the inflated layout; otherwise findViewById yields null and the
      // later setters fail on it.
      this.iconImageView = (ImageView) dialogView.findViewById(R.id.notification_icon);
      this.titleTextView = (TextView) dialogView.findViewById(R.id.notification_title);
      this.timestampTextView = (TextView) dialogView.findViewById(R.id.notification_timestamp);
      this.deviceNameTextView = (TextView) dialogView.findViewById(R.id.notification_device_name);
      this.messageTextView = (TextView) dialogView.findViewById(R.id.notification_text);
      this.countTextView = (TextView) dialogView.findViewById(R.id.notifications_count_view);
      ((Button) dialogView.findViewById(R.id.dismiss_button)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The dismiss button calls onClose, while show-more calls onDismissAlert; the
            // presenter decides what each one does.
            alertView.onClose();
         }
      });
      ((Button) dialogView.findViewById(R.id.show_more_button)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            alertView.onDismissAlert();
         }
      });
      // No builder buttons are set, so the layout's own two buttons are the dialog's only buttons.
      AlertDialog dialog = new AlertDialog.Builder(this.getActivity()).setView(dialogView).create();
      return dialog;
   }

   @Override
   public void setIcon(Drawable icon) {
      // A null drawable clears the icon view.
      this.iconImageView.setImageDrawable(icon);
   }

   @Override
   public void setDeviceName(String deviceNotificationName) {
      this.deviceNameTextView.setText(deviceNotificationName);
   }

   @Override
   public void setDeviceNameVisibility(int visibility) {
      // Takes a View visibility constant, such as View.GONE to hide the device name line.
      this.deviceNameTextView.setVisibility(visibility);
   }

   @Override
   public void setTitle(String title) {
      this.titleTextView.setText(title);
   }

   @Override
   public void setTimestamp(String timestamp) {
      this.timestampTextView.setText(timestamp);
   }

   @Override
   public void setMessage(String message) {
      this.messageTextView.setText(message);
   }

   @Override
   public void setCount(String countOfNewNotifications) {
      // The count arrives as text already formatted by the caller; setCountVisibility shows or
      // hides it separately.
      this.countTextView.setText(countOfNewNotifications);
   }

   @Override
   public void setCountVisibility(int visibility) {
      this.countTextView.setVisibility(visibility);
   }

   @Override
   public void clearCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // clearCache runs after the base teardown and empties viewCache only when it exists.
      this.clearCache();
   }

   public NotificationDialogFragment() {
   }
}
