/*
 * Holds the views of one app row in the report list and fills them in. The constructor looks the
 * child views up once. The adapter calls bind, then setBonusIconVisibility and setUsageBarWidth on
 * each bind. setAppIcon is separate, so an icon loaded later can replace the default. Code outside
 * the adapter can reach a visible row through KidDeviceReportFragment.getViewHolderForId.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReportItemViewHolder extends RecyclerView.ViewHolder {
    private final View itemView;
    private final RelativeLayout itemLayout;
    private final ImageView appIconView;
    private final TextView rankText;
    private final TextView titleText;
    private final TextView usageTimeText;
    private final ImageView usageBarView;
    private final ImageView bonusIconView;

    /**
     * The rank may be an empty string; the adapter numbers only the first ten rows.
     */
    public final void bind(String appRank, String appTitle, String appUsageTime) {
        Intrinsics.checkParameterIsNotNull(appRank, "appRank");
        Intrinsics.checkParameterIsNotNull(appTitle, "appTitle");
        Intrinsics.checkParameterIsNotNull(appUsageTime, "appUsageTime");
        // The row layout is forced visible on every bind.
        this.itemLayout.setVisibility(View.VISIBLE);
        // Resets to the default icon because holders are recycled. Without this, a reused row
        // would show the previous app's icon until setAppIcon is called.
        this.appIconView.setImageResource(R.drawable.appicon_default);
        this.rankText.setText((CharSequence)appRank);
        this.titleText.setText((CharSequence)appTitle);
        this.usageTimeText.setText((CharSequence)appUsageTime);
    }


    public final void setAppIcon(Bitmap icon) {
        Intrinsics.checkParameterIsNotNull(icon, "icon");
        this.appIconView.setImageBitmap(icon);
    }


    /**
     * Takes a View visibility constant; the adapter passes only VISIBLE or GONE.
     */
    public final void setBonusIconVisibility(int visibility) {
        this.bonusIconView.setVisibility(visibility);
    }


    /**
     * The width is in pixels. The existing layout params are changed and set back so that
     * setLayoutParams requests a new layout. The bar must already have params, which it gets when
     * inflated inside its parent.
     */
    public final void setUsageBarWidth(int width) {
        ViewGroup.LayoutParams layoutParams = this.usageBarView.getLayoutParams();
        layoutParams.width = width;
        this.usageBarView.setLayoutParams(layoutParams);
    }

    public ReportItemViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.itemView = view;
        RelativeLayout layout = (RelativeLayout)this.itemView.findViewById(R.id.report_item_layout);
        Intrinsics.checkExpressionValueIsNotNull(layout, "view.report_item_layout");
        this.itemLayout = layout;
        ImageView iconView = (ImageView)this.itemView.findViewById(R.id.iv_app_icon);
        Intrinsics.checkExpressionValueIsNotNull(iconView, "view.iv_app_icon");
        this.appIconView = iconView;
        TextView rankView = (TextView)this.itemView.findViewById(R.id.rank);
        Intrinsics.checkExpressionValueIsNotNull(rankView, "view.rank");
        this.rankText = rankView;
        TextView titleView = (TextView)this.itemView.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "view.title");
        this.titleText = titleView;
        TextView timeView = (TextView)this.itemView.findViewById(R.id.time_text);
        Intrinsics.checkExpressionValueIsNotNull(timeView, "view.time_text");
        this.usageTimeText = timeView;
        // The usage bar's view; its width is set in setUsageBarWidth.
        ImageView barView = (ImageView)this.itemView.findViewById(R.id.today_time);
        Intrinsics.checkExpressionValueIsNotNull(barView, "view.today_time");
        this.usageBarView = barView;
        // The bonus icon shown beside the bar.
        ImageView plusView = (ImageView)this.itemView.findViewById(R.id.today_time_plus);
        Intrinsics.checkExpressionValueIsNotNull(plusView, "view.today_time_plus");
        this.bonusIconView = plusView;
    }

}
