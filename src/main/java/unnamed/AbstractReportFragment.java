/*
 * Shows a ranked list of per-app usage records for one period, picked from the "section_number"
 * argument, with a footer of totals. The host activity must implement ReportDataSource, which
 * onAttach checks, and UsageLimitPolicy, which supplies access, sort order and the daily limit.
 * onActivityCreated resolves the period, builds the subclass adapter and adds the footer once.
 * onStart resolves the period again and calls loadData, which fetches, sorts, trims and pushes
 * rows to the adapter. When data is missing, empty or not accessible, one NOT_ALLOWED or NO_DATA
 * placeholder row replaces it and the footer is hidden.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractReportFragment extends ListFragment {

    public enum ReportPeriod {
        TODAY,
        YESTERDAY,
        WEEK,
        NOT_ALLOWED
    }

    /**
     * Implemented by the host activity; loadData shows a NOT_ALLOWED row for a null result and a
     * NO_DATA row for an empty list.
     */
    public interface ReportDataSource {
        List<UsageRecord> loadReports(ReportPeriod period);
    }

    protected ReportListAdapter adapter;
    protected ReportDataSource dataSource;
    protected ReportPeriod period;
    /**
     * Rows handed to the adapter, either trimmed records or one placeholder; loadData and
     * reloadData recreate it if it is null.
     */
    protected ArrayList<UsageRecord> items = new ArrayList<>();
    protected View footerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.dataSource = (ReportDataSource) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AbstractReportActionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // resolve period
        resolvePeriod();

        // create adapter instance
        adapter  = createAdapter();

        // set list preferences
        ListView listView = getListView();
        if (listView != null) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setClickable(true);

            // Adds the footer only when none is present, so a repeated onActivityCreated on the
            // same list does not stack footers; false keeps it unselectable.
            if (listView.getFooterViewsCount() < 1) {
                listView.addFooterView(createFooter(), null, false);
            }
        }

        setListAdapter(adapter);
    }

    protected boolean isReportAccessible() {
        boolean isAccessible = false;

        // Today's report is always open; other periods depend on the host's
        // UsageLimitPolicy.isActive.
        if (period == ReportPeriod.TODAY) {
            isAccessible = true;
        } else {
            isAccessible = ((UsageLimitPolicy) getActivity()).isActive();
        }

        return isAccessible;
    }

    @Override
    public void onStart() {
        super.onStart();
        resolvePeriod();
        loadData();
    }

    protected void resolvePeriod() {
        period = ReportPeriod.NOT_ALLOWED;
        // A missing argument yields 0 and thus TODAY; a value such as 5 falls to the default
        // branch and keeps NOT_ALLOWED.
        int pos = getArguments().getInt("section_number", 0);
        switch (pos) {
            case 0:
                period = ReportPeriod.TODAY;
                break;
            case 1:
                period = ReportPeriod.YESTERDAY;
                break;
            case 2:
                period = ReportPeriod.WEEK;
                break;
            default:
                break; //ignore
        }
    }

    public void refreshItems() {
        // Non-empty items are re-sorted and pushed without calling the data source; an empty or
        // null list falls back to a full loadData.
        if ( items != null && items.size() > 0) {
            // sort items
            sortItems(this.items);

            // The adapter is created lazily, only while the fragment is added; otherwise the
            // sorted items stay in place for a later call.
            if (adapter == null) {
                if (isAdded()) {
                    adapter  = createAdapter();
                } else {
                    return;
                }
            }

            adapter.updateItems(this.items);
            adapter.notifyDataSetChanged();
        } else {
            loadData();
        }
    }

    public void loadData() {
        // Locks on the fragment so two loads cannot interleave clearing and filling the shared
        // items list.
        synchronized (this) {
            List<UsageRecord> res = this.dataSource.loadReports(period);

            if (this.items != null) {
                this.items.clear();
            } else {
                this.items = new ArrayList<>();
            }

            if (res != null) {
                // Access is checked even for non-empty results, so a denied period shows
                // NOT_ALLOWED instead of its data; NO_DATA appears only for an accessible empty
                // result.
                if (res.size() <= 0 || !isReportAccessible()) {
                    if (!isReportAccessible()) {
                        this.items.add(new UsageRecord(
                                UsageRecord.CategoryType.NOT_ALLOWED, -1L, null, null, 0, 0));
                    } else {
                        this.items.add(new UsageRecord(
                                UsageRecord.CategoryType.NO_DATA, -1L, null, null, 0, 0));
                    }

                    // hide bottom panel
                    hideFooter();
                } else {
                    // sort items
                    sortItems(res);

                    // Only the first 11 sorted records are examined, so zero-count records among
                    // them leave fewer rows instead of letting later records in. With 5 records, a
                    // timestamp -1 record sorted last meets at most 4 kept rows and is dropped.
                    for (int i = 0; i < res.size() && i < 11; i++) {
                        UsageRecord ai = res.get(i);

                        // skip if there's no usage
                        if (ai.getCount() == 0) {
                            continue;
                        }

                        // an item with timestamp -1 is only kept as the eleventh entry
                        if (ai.getTimestamp() == -1 && this.items.size() != 10) {
                            continue;
                        }

                        this.items.add(ai);
                    }

                    // update bottom panel
                    updateFooter(res);

                    // Every examined record had zero usage, so the footer just shown is hidden
                    // again behind a NO_DATA row.
                    if (this.items.size() <= 0) {
                        this.items.add(new UsageRecord(
                                UsageRecord.CategoryType.NO_DATA, -1L, null, null, 0, 0));
                        hideFooter();
                    }
                }
            } else {
                // A null result is treated as not allowed, whatever the period.
                this.items.add(new UsageRecord(
                        UsageRecord.CategoryType.NOT_ALLOWED, -1L, null, null, 0, 0));
                // hide bottom panel
                hideFooter();
            }

            if (adapter == null) {
                if (isAdded()) {
                    adapter  = createAdapter();
                } else {
                    return;
                }
            }
            adapter.updateItems(this.items);
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadData() {
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }

        loadData();
    }

    /**
     * Sums getMode as time and getCount as opens over the given list; the screen-time row and help
     * button appear only for TODAY when the host reports a non-null limit.
     */
    protected void updateFooter(List<UsageRecord> items) {
        if (footerView == null) {
            footerView = createFooter();
        }

        final RelativeLayout footerParentView = (RelativeLayout) footerView.findViewById(R.id.footer_parent_view);
        footerParentView.setVisibility(View.VISIBLE);

        final RelativeLayout screenTimeWrapper = (RelativeLayout) footerView.findViewById(R.id.screen_time_wrapper);
        final TextView screenTimeTv = (TextView) footerView.findViewById(R.id.total_screen_time);
        final TextView appTimeTv = (TextView) footerView.findViewById(R.id.total_app_time);

        Integer usageTimeSum = 0;
        Integer usageCountSum = 0;

        for (UsageRecord item: items) {
            usageTimeSum += item.getMode();
            usageCountSum += item.getCount();
        }

        appTimeTv.setText(TimeUtils.formatTotals(getActivity(), usageTimeSum, usageCountSum));

        Integer budget = ((UsageLimitPolicy) getActivity()).getLimitValue();
        final ImageView helpButton = (ImageView) footerView.findViewById(R.id.btn_screen_time_help);
        if (budget == null || period != ReportPeriod.TODAY) {
            screenTimeWrapper.setVisibility(View.GONE);
            helpButton.setVisibility(View.GONE);
        } else {
            // Screen time is at least the limit: limit 90 with a sum of 75 shows 90, while limit
            // 60 with 75 shows 75.
            Integer screenTime = Math.max(budget, usageTimeSum);

            screenTimeWrapper.setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.VISIBLE);

            screenTimeTv.setText(TimeUtils.formatScreenTime(getActivity(), screenTime));
        }

        // The listener is set on every update; the close button has an empty handler, so pressing
        // it only dismisses the dialog.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(
                        getActivity())
                        .setTitle(R.string.reports_help_title)
                        .setMessage(R.string.reports_explain_screen_time)
                        .setNegativeButton(R.string.close_app, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });
    }

    protected void hideFooter() {
        if (footerView != null) {
            RelativeLayout footerParentView = (RelativeLayout) footerView.findViewById(R.id.footer_parent_view);
            footerParentView.setVisibility(View.GONE);
        }
    }

    protected View createFooter() {
        // Each call inflates a new footer without a parent and replaces the stored footerView.
        footerView = View.inflate(getActivity(), R.layout.report_list_footer, null);
        return footerView;
    }

    protected void sortItems(List<UsageRecord> items) {
        final LimitType sortingOrder = ((UsageLimitPolicy) getActivity()).getLimitType();

        Collections.sort(items, new Comparator<UsageRecord>() {
            @Override
            public int compare(UsageRecord i1, UsageRecord i2) {
                // A timestamp -1 entry always sorts after entries with other timestamps.
                if (i1.getTimestamp() == -1 && i2.getTimestamp() == -1) {
                    return 0;
                }
                if (i1.getTimestamp() == -1) {
                    return 1;
                }
                if (i2.getTimestamp() == -1) {
                    return -1;
                }

                int result = 0;

                // USAGE_TIME orders by getMode then getCount, USAGE_COUNT the reverse, both
                // descending; under USAGE_TIME a record with mode 30 and count 5 precedes one with
                // 30 and 2. Any other limit type leaves result at 0.
                switch (sortingOrder) {
                    case USAGE_TIME:
                        result = Integer.valueOf(i2.getMode()).compareTo(i1.getMode());

                        if (result == 0) {
                            result = Integer.valueOf(i2.getCount()).compareTo(i1.getCount());
                        }

                        break;

                    case USAGE_COUNT:
                        result = Integer.valueOf(i2.getCount()).compareTo(i1.getCount());

                        if (result == 0) {
                            result = Integer.valueOf(i2.getMode()).compareTo(i1.getMode());
                        }

                        break;
                }

                if (result == 0) {
                    // Records with equal usage fall back to ascending package name.
                    return i1.getPackageName().compareTo(i2.getPackageName());
                }

                return result;
            }
        });
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        // intentionally left blank
    }

    protected abstract ReportListAdapter createAdapter();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // works around Android bug 19917; the value is put before calling super
        final String workaroundKey = "WORKAROUND_FOR_BUG_19917_KEY";
        final String workaroundValue = "WORKAROUND_FOR_BUG_19917_VALUE";
        outState.putString(workaroundKey, workaroundValue);
        super.onSaveInstanceState(outState);
    }
}
