/*
 * Holds one row of the recent-apps history list. The constructor looks up the icon, name and
 * duration views once. bind fills them and routes a row click to a callback supplied by the
 * caller. bind always resets the icon to the default drawable, so a reused holder never keeps the
 * icon of its previous item. setAppIcon can then show a loaded bitmap, but it has to come after
 * bind, or the reset overwrites it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * @property appIconView ImageView with app icon.
 * @property appNameView Name of application in the history.
 * @property durationView Duration of application in the history.
 */

public final class AppHistoryViewHolder extends RecyclerView.ViewHolder {

   private ImageView appIconView;
   private TextView appNameView;
   private TextView durationView;

   public AppHistoryViewHolder(@NotNull View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
      // Each lookup throws at once if the layout lacks the id, instead of leaving a null field
      // that fails later.
      ImageView imageView = (ImageView) view.findViewById(R.id.iv_app_icon);
      Intrinsics.checkNotNullExpressionValue(imageView, "view.iv_app_icon");
      appIconView = imageView;
      TextView textView = (TextView)view.findViewById(R.id.app_name);
      Intrinsics.checkNotNullExpressionValue(textView, "view.app_name");
      appNameView = textView;
      textView = (TextView)view.findViewById(R.id.duration_minutes);
      Intrinsics.checkNotNullExpressionValue(textView, "view.duration_minutes");
      durationView = textView;
   }

   /**
    * Method setups application icon and sets onClick action.
    *
    * @param appName application's name.
    * @param appRunningDuration application's duration.
    * @param infoDeviceHistoryOnClickListener onClick action.
    */
   public final void bind(@NotNull String appName, @NotNull String appRunningDuration, @NotNull final Function0<Unit> infoDeviceHistoryOnClickListener) {
      Intrinsics.checkNotNullParameter(appName, "appName");
      Intrinsics.checkNotNullParameter(appRunningDuration, "appRunningDuration");
      Intrinsics.checkNotNullParameter(infoDeviceHistoryOnClickListener, "infoDeviceHistoryOnClickListener");
      // The listener is replaced on every bind, so a reused row only triggers the callback of the
      // item it currently shows.
      this.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            infoDeviceHistoryOnClickListener.invoke();
         }
      }));
      appIconView.setImageResource(R.drawable.appicon_default);
      appNameView.setText((CharSequence)appName);
      durationView.setText((CharSequence)appRunningDuration);
   }

   /**
    * Replaces whatever image is current, including the default set by bind. The holder keeps no
    * record of which app the bitmap belongs to.
    */
   public final void setAppIcon(@NotNull Bitmap iconBitmap) {
      Intrinsics.checkNotNullParameter(iconBitmap, "iconBitmap");
      this.appIconView.setImageBitmap(iconBitmap);
   }
}
