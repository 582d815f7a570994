/*
 * Report list adapter whose rows show an app icon for each usage record, falling back to bundled
 * images when no icon can be found.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.List;

public class ReportListAdapter2 extends ReportListAdapter {

    public ReportListAdapter2(Activity activity, AbstractReportFragment.ReportPeriod reportPeriod, List<UsageRecord> list) {
        super(activity, reportPeriod, list);
    }


    @Override
    protected void bindItem(UsageRecord item, ViewHolder viewHolder) {
        ImageView imageView = viewHolder.appIcon;

        Drawable drawable;

        // A positive timestamp or a non-empty title means the title is used as a package name for
        // the icon lookup; otherwise the row gets the shared "others" icon.
        if (item.getTimestamp() > 0 || !TextUtils.isEmpty(item.getTitle())) {
            drawable = BitmapUtils.getAppIcon(activity, item.getTitle());
        } else {
            drawable = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.appicon_others));
        }
        if (drawable == null) {
            // A null icon, such as for an uninstalled package, is set here without the tag check
            // below.
            imageView.setImageResource(R.drawable.core_default_app);

        } else {
            // Only set the icon if the row has not been recycled for another item meanwhile.
            if (((Long) imageView.getTag()) == item.getTimestamp()) {
                imageView.setImageDrawable(drawable);
            }
        }

    }

    @Override
    protected View newView() {
        ViewHolder viewHolder;
        // The holder is stored as the view's tag so later binds can reuse it.
        final View view = inflater.inflate(R.layout.report_list_row, null);
        viewHolder = createViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }
}
