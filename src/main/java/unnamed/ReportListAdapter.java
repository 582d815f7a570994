/*
 * Renders usage records as list rows with rank, name, time and open count, plus a bar whose width
 * is proportional to the value the host's limit type ranks by. Subclasses supply newView, which
 * must tag the row with a ViewHolder, and bindItem for extra binding. The period fixes the bar
 * scale and the threshold of the plus marker. Recycled rows are reset by hideViews before binding,
 * and placeholder records show only a no-data or not-allowed message.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ReportListAdapter extends BaseAdapter {

    /**
     * Private copy of the records; the constructor and updateItems both copy the given list, so
     * later changes to the caller's list show only after updateItems.
     */
    protected final List<UsageRecord> items = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Activity activity;
    protected AbstractReportFragment.ReportPeriod period;

    private final int defaultTimeMax = 120;
    private final int defaultCountMax = 15;
    /**
     * Bar scale in time units and in opens, overwritten by the constructor from the period.
     */
    private int timeMax = 120;
    private int countMax = 15;

    public ReportListAdapter (Activity activity, AbstractReportFragment.ReportPeriod period, List<UsageRecord> items) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.period = period;

        // WEEK uses 60 * 12 = 720 and 15 * 6 = 90; every other period uses 120 and 15.
        if (this.period == AbstractReportFragment.ReportPeriod.WEEK) {
            timeMax = 60 * 12;
            countMax = 15 * 6;
        } else {
            timeMax = 60 * 2;
            countMax = 15;
        }

        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Callers must follow with notifyDataSetChanged for the list to redraw, as the fragment does.
     */
    public synchronized void updateItems(List<UsageRecord> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so they change when the list is re-sorted.
        return i;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        // The limit type is read from the host on every bind, so a change takes effect on the next
        // redraw.
        LimitType order = ((UsageLimitPolicy) activity).getLimitType();

        final UsageRecord categoryItem = (UsageRecord) getItem(position);

        View view;
        ViewHolder holder;
        if (cv == null) {
            view = newView();
        } else {
            //reset all visibility values
            hideViews(cv);
            view = cv;
        }

        // newView must have set a ViewHolder tag; recycled rows keep the tag they got there.
        holder = (ViewHolder) view.getTag();

        switch(categoryItem.getCategory()) {
            case APPLICATION:
            case OTHERS:
                // show all views
                showViews(view);

                // bind holder data
                holder.appIcon.setImageResource(R.drawable.appicon_default);
                holder.appIcon.setTag(categoryItem.getTimestamp());

                holder.title.setText(categoryItem.getPackageName());

                // text Field
                String countText = String.valueOf(categoryItem.getCount()) +
                        " " + activity.getResources().getQuantityString(R.plurals.opened_times, categoryItem.getCount());
                holder.timeText.setText(TimeUtils.formatUsageTime(activity, categoryItem.getMode()) + " / " + countText);

                // Ranking string
                if (position < 10) {
                    holder.rank.setText(String.valueOf(position + 1));
                } else {
                    holder.rank.setText("");
                }

                // subclass will do its work
                bindItem(categoryItem, holder);

                // Today time
                ImageView todayTimeImageView = holder.todayTime;
                todayTimeImageView.setVisibility(View.VISIBLE);
                long usageTime = categoryItem.getMode();
                int usageCount = categoryItem.getCount();

                // Today time plus
                if ( (order == LimitType.USAGE_TIME && usageTime > timeMax) ||
                        (order == LimitType.USAGE_COUNT && usageCount > countMax) ) {
                    holder.todayTimePlus.setVisibility(View.VISIBLE);
                } else {
                    holder.todayTimePlus.setVisibility(View.GONE);
                }

                int displayWidth = activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                int imageMarginUnit = 14; // dp
                int imageMarginLeft = DensityUtils.dpToPx(imageMarginUnit, activity);


                // The widest bar is the screen width minus 76 dp and the 14 dp margin.
                int maxTodayTimeWidth = displayWidth - DensityUtils.dpToPx(76, activity) - imageMarginLeft;

                // maximum border of time/count progress
                int max = order == LimitType.USAGE_TIME ? timeMax : countMax;

                // update progress view
                long usageOrderBy = order == LimitType.USAGE_TIME ? usageTime : usageCount;
                // Max width times value over scale, plus the margin, capped at max width: with 900
                // px, a 42 px margin, scale 120 and time 60 this is 450 + 42 = 492 px; time 0
                // gives 42 px and time 200 is capped at 900.
                int currentTodayTimeWidth = (int) ((float) maxTodayTimeWidth * usageOrderBy / max);
                currentTodayTimeWidth = currentTodayTimeWidth + imageMarginLeft;
                currentTodayTimeWidth = currentTodayTimeWidth > maxTodayTimeWidth
                        ? maxTodayTimeWidth : currentTodayTimeWidth;
                todayTimeImageView.getLayoutParams().width = currentTodayTimeWidth;
                todayTimeImageView.requestLayout();

                // Hide "NO_DATA" message
                holder.noDataText.setVisibility(View.GONE);
                break;
            case NO_DATA:
                // Show "NO_DATA" message instead
                showNoData(holder);
                break;
            case NOT_ALLOWED:
                showNotAllowed(holder);
                break;
        }

        return view;
    }

    // hide views for reuse the item
    protected void hideViews(View view) {
        // Resets all nine child views to GONE so a row reused from another category shows nothing
        // stale; showViews restores five and getView sets both bars itself.
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.layout.setVisibility(View.GONE);
        holder.todayTimePlus.setVisibility(View.GONE);
        holder.appIcon.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.rank.setVisibility(View.GONE);
        holder.todayTime.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.noDataText.setVisibility(View.GONE);
        holder.notAllowedLayout.setVisibility(View.GONE);
    }

    protected void showViews(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.layout.setVisibility(View.VISIBLE);
        holder.appIcon.setVisibility(View.VISIBLE);
        holder.title.setVisibility(View.VISIBLE);
        holder.rank.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.VISIBLE);
    }

    protected void showNoData(ViewHolder holder) {
        holder.noDataText.setVisibility(View.VISIBLE);
    }

    protected void showNotAllowed(ViewHolder holder) {
        holder.notAllowedLayout.setVisibility(View.VISIBLE);
    }

    protected abstract View newView();

    protected abstract void bindItem(UsageRecord item, ViewHolder holder);

    /**
     * Helper for newView implementations; it does not set the view's tag, so the caller must.
     */
    protected ViewHolder createViewHolder(View view) {
        // create viewHolder and cache it
        ViewHolder holder = new ViewHolder();
        holder.layout = view.findViewById(R.id.report_item_layout);
        holder.appIcon = (ImageView) view.findViewById(R.id.iv_app_icon);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.rank = (TextView) view.findViewById(R.id.rank);
        holder.todayTime = (ImageView) view.findViewById(R.id.today_time);
        holder.todayTimePlus = (ImageView) view.findViewById(R.id.today_time_plus);
        holder.timeText = (TextView) view.findViewById(R.id.time_text);
        holder.noDataText = (TextView) view.findViewById(R.id.no_data_tv);
        holder.notAllowedLayout = (LinearLayout) view.findViewById(R.id.report_not_allowed_layout);

        return holder;
    }

    /**
     * Non-static, so each holder is tied to an adapter instance.
     */
    public class ViewHolder {
        public View layout;
        public ImageView appIcon;
        public TextView rank;
        public TextView title;
        public ImageView todayTime;
        public ImageView todayTimePlus;
        public TextView timeText;
        public TextView noDataText;
        public LinearLayout notAllowedLayout;
    }

}
