/*
 * Binds one notification row in a RecyclerView. The constructor looks up the icon, title,
 * device-name, timestamp and read-marker views once. The setters then write a row's data into
 * those views. Each of the three text setters rejects a null argument, and each throws if its view
 * was missing from the row layout.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationViewHolder
  extends RecyclerView.ViewHolder
{
  /**
   * Views are found by id in the constructor; a field is null if the row layout lacks that id.
   */
  private final TextView deviceNameTextView;
  private final ImageView notificationIconView;
  private final ImageView readIconView;
  private final TextView timestampTextView;
  private final TextView titleTextView;

  public NotificationViewHolder(View paramView)
  {
    super(paramView);
    String str = "view";
    Intrinsics.checkParameterIsNotNull(paramView, str);
    // Lookups happen once per holder, so binding a recycled row does not search the view tree
    // again.
    notificationIconView = (ImageView)paramView.findViewById(R.id.notification_icon);
    titleTextView = (TextView)paramView.findViewById(R.id.title);
    deviceNameTextView = (TextView)paramView.findViewById(R.id.device_name);
    timestampTextView = (TextView)paramView.findViewById(R.id.timestamp);
    readIconView = (ImageView)paramView.findViewById(R.id.icon_read);
  }

  /**
   * The text is shown exactly as given; any formatting is done by the caller.
   */
  public final void setNotificationDeviceName(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "notificationDeviceName");
    TextView localTextView = deviceNameTextView;
    String str = "notificationDeviceNameTextView";
    // The label string only names the view in the exception thrown when device_name is missing.
    Intrinsics.checkExpressionValueIsNotNull(localTextView, str);
    localTextView.setText((CharSequence)paramString);
  }

  public final void setNotificationIcon(Drawable paramDrawable)
  {
    // Rejects a null drawable, so a row cannot be bound without an icon.
    Intrinsics.checkParameterIsNotNull(paramDrawable, "notificationIcon");
    ImageView localImageView = notificationIconView;
    localImageView.setImageDrawable(paramDrawable);
  }

  /**
   * The timestamp arrives as a ready-made string; this holder does no date handling.
   */
  public final void setNotificationTimestamp(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "notificationTimestamp");
    TextView localTextView = timestampTextView;
    String str = "notificationTimestampTextView";
    Intrinsics.checkExpressionValueIsNotNull(localTextView, str);
    localTextView.setText((CharSequence)paramString);
  }

  public final void setNotificationTitle(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "notificationTitle");
    TextView localTextView = titleTextView;
    String str = "notificationTitleTextView";
    Intrinsics.checkExpressionValueIsNotNull(localTextView, str);
    // setText replaces any title left over from the item this recycled holder showed before.
    localTextView.setText((CharSequence)paramString);
  }

  // The read marker is hidden when the flag is set and shown otherwise
  public final void setReadIconVisible(boolean paramBoolean)
  {
    // Throws if the layout has no icon_read view, before any visibility change is made.
    ImageView localImageView = readIconView;
    String str = "isNotificationReadImageView";
    Intrinsics.checkExpressionValueIsNotNull(localImageView, str);
    // A hidden marker also gives up its layout space.
    localImageView.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
  }
}
