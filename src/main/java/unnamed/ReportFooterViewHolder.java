/*
 * Footer row of the report list: ReportItemsAdapter passes it the formatted total of time and
 * launches across all items.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ReportFooterViewHolder extends RecyclerView.ViewHolder {
    private final TextView totalAppTimeText;
    private final View footerView;

    /**
     * The text is shown exactly as given; the adapter builds it with TimeUtils.formatTotalUsage.
     */
    public final void bindTotalAppUsage(String totalAppUsageTime) {
        Intrinsics.checkParameterIsNotNull(totalAppUsageTime, "totalAppUsageTime");
        this.totalAppTimeText.setText((CharSequence)totalAppUsageTime);
    }

    public ReportFooterViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.footerView = view;
        // The lookup happens once per holder, so each later bind only sets text.
        TextView totalTimeView = (TextView)this.footerView.findViewById(R.id.total_app_time);
        Intrinsics.checkExpressionValueIsNotNull(totalTimeView, "view.total_app_time");
        this.totalAppTimeText = totalTimeView;
    }
   
}
