/*
 * Shows one usage report page for a single ReportType and passes every user action to the host
 * activity. newInstance puts the type in the fragment arguments, and onCreate reads it back.
 * onCreateView then binds the views, builds a ReportItemsAdapter for that type, and wires the
 * unlock button, item binding and pull-to-refresh to the host's ReportsListener. onViewCreated
 * tells the host which type is ready. The host then pushes data, sorting and visibility back
 * through the ReportsView methods below. Those methods rely on onCreateView having run; before
 * that the view fields are unset and each call throws UninitializedPropertyAccessException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Acts as the passive view: it loads no data itself and only shows what the host passes in.
 */
public final class KidDeviceReportFragment extends BaseFragment implements ReportsView {


    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The type travels in the arguments Bundle, so a fragment that Android recreates still
         * knows its type. The key literal must match KID_DEVICE_REPORT_TYPE, which onCreate uses
         * to read it back.
         */
        public final KidDeviceReportFragment newInstance(ReportType reportType) {
            Intrinsics.checkParameterIsNotNull(reportType, "reportType");
            Bundle args = new Bundle();
            args.putSerializable("kid_device_report_type", (Serializable) reportType);
            KidDeviceReportFragment fragment = new KidDeviceReportFragment();
            fragment.setArguments(args);
            return fragment;
        }


    }

    /**
     * Shared factory instance, so callers write
     * KidDeviceReportFragment.Companion.newInstance(type).
     */
    public static final Companion Companion = new Companion(null);

    private final static String KID_DEVICE_REPORT_TYPE = "kid_device_report_type";
    /**
     * Null when the host does not implement ReportsListener. Every forwarding call checks for
     * null, so events are then silently dropped.
     */
    private ReportsListener callback;

    private HashMap cachedViews;

    /**
     * Null when the arguments are missing or hold something other than a ReportType, for example
     * when the fragment was not built through newInstance.
     */
    private
    ReportType reportType;

    private
    ReportItemsAdapter kidDeviceReportRecyclerAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView kidDeviceReportRecyclerView;

    private LinearLayout reportNotAllowedRootLinearLayout;

    private TextView noDataLabelTextView;
    private
    Button unlockFeatureReportButton;

    private
    ProgressBar additionalProgressBar;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // Set again on each attach, so a recreated host replaces the old reference.
        callback = context instanceof ReportsListener ? (ReportsListener) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing Bundle gives a null type rather than an exception. The adapter then keeps its
        // default daily thresholds, because null is not LAST_WEEK.
        Serializable serializable = args != null ? args.getSerializable(KID_DEVICE_REPORT_TYPE) : null;
        reportType = serializable instanceof ReportType ? (ReportType) serializable : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_kid_device_report, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_kid_device_report);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "view.swipe_refresh_layout_kid_device_report");
        this.swipeRefreshLayout = swipeRefreshLayout;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_root_report_not_allowed);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "view.ll_root_report_not_allowed");
        reportNotAllowedRootLinearLayout = linearLayout;
        TextView textView = (TextView) view.findViewById(R.id.tv_no_data_lbl_kid_device_report);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.tv_no_data_lbl_kid_device_report");
        noDataLabelTextView = textView;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_kid_device_report);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "view.rv_kid_device_report");
        kidDeviceReportRecyclerView = recyclerView;
        Button button = (Button) view.findViewById(R.id.btn_unlock_feature_report_not_allowed);
        Intrinsics.checkExpressionValueIsNotNull(button, "view.btn_unlock_feature_report_not_allowed");
        unlockFeatureReportButton = button;
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_additional_kid_device_report);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "view.pb_additional_kid_device_report");
        additionalProgressBar = progressBar;
        Button button2 = unlockFeatureReportButton;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unlockFeatureReportButton");
        }
        // The fragment only forwards the unlock tap; the host decides what unlocking means.
        button2.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ReportsListener callback = KidDeviceReportFragment.this.callback;
                if (callback != null) {
                    callback.onUnlockFeatureClicked();
                }
            }
        });
        // reportType must already be set by onCreate here, because the adapter picks its
        // thresholds from it once, in its constructor.
        ReportItemsAdapter adapter = new ReportItemsAdapter(reportType);
        // The adapter reports each bound row's timestamp. The host can pass that id back into
        // getViewHolderForId to update the row, for example to set its icon.
        adapter.setOnItemBoundListener(new OnReportItemClickListener() {
            @Override
            public void onItemBound(long id) {
                ReportsListener callback = KidDeviceReportFragment.this.callback;
                if (callback != null) {
                    callback.onReportItemBound(id);
                }
            }
        });
        // Stable ids must be turned on before the adapter is attached on the next lines.
        // RecyclerView refuses to change this once observers are registered.
        // findViewHolderForItemId also depends on it.
        adapter.setHasStableIds(true);
        kidDeviceReportRecyclerAdapter = adapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context) getActivity());
        RecyclerView reportRecyclerView = kidDeviceReportRecyclerView;
        if (reportRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidDeviceReportRecyclerView");
        }
        ReportItemsAdapter reportAdapter = kidDeviceReportRecyclerAdapter;
        if (reportAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidDeviceReportRecyclerAdapter");
        }
        reportRecyclerView.setAdapter((RecyclerView.Adapter) reportAdapter);
        reportRecyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        SwipeRefreshLayout refreshLayout = this.swipeRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
        }
        // Colors the refresh spinner using the application context, not the activity's.
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(DinnerTimePlusApplication.getContext(), R.color.color_primary));
        refreshLayout = this.swipeRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
        }
        // The spinner keeps turning after a pull until the host calls stopRefreshing.
        refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                ReportsListener callback = KidDeviceReportFragment.this.callback;
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The host is told the type only once the views exist, so it can safely call the
        // ReportsView methods straight away.
        ReportsListener callback = this.callback;
        if (callback != null) {
            callback.onReportTypeReady(reportType);
        }
    }

    @Override
    public
    ReportType getReportType() {
        // May return null, as explained at the field.
        return reportType;
    }

    @Override
    public void showDailyAppReports(List<? extends UsageRecord> dailyAppReport) {
        Intrinsics.checkParameterIsNotNull(dailyAppReport, "dailyAppReport");
        ReportItemsAdapter adapter = kidDeviceReportRecyclerAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidDeviceReportRecyclerAdapter");
        }
        // The adapter copies the list and redraws every row and the footer.
        adapter.setAppUsageItems(dailyAppReport);
    }

    @Override
    public
    ReportItemViewHolder getViewHolderForId(long id) {
        RecyclerView recyclerView = kidDeviceReportRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidDeviceReportRecyclerView");
        }
        // Finds a match only for a row that is currently laid out. It gives null for rows scrolled
        // out of view, and for the footer, which is not a ReportItemViewHolder.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(id);
        return viewHolder instanceof ReportItemViewHolder ? (ReportItemViewHolder) viewHolder : null;
    }

    /**
     * The visibility setters take View.VISIBLE, INVISIBLE or GONE. The host combines them to
     * switch between the list, the not-allowed panel and the no-data label.
     */
    @Override
    public void setRecyclerViewVisibility(int visibility) {
        RecyclerView recyclerView = kidDeviceReportRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidDeviceReportRecyclerView");
        }
        recyclerView.setVisibility(visibility);
    }

    @Override
    public void setReportNotAllowedVisibility(int visibility) {
        LinearLayout linearLayout = reportNotAllowedRootLinearLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reportNotAllowedRootLinearLayout");
        }
        linearLayout.setVisibility(visibility);
    }

    @Override
    public void setNoDataLabelVisibility(int visibility) {
        TextView textView = noDataLabelTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noDataLabelTextView");
        }
        textView.setVisibility(visibility);
    }

    @Override
    public void stopRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
        }
        // Ends the spinner that a pull-to-refresh gesture started.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setAdditionalProgressVisibility(int visibility) {
        ProgressBar progressBar = additionalProgressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("additionalProgressBar");
        }
        progressBar.setVisibility(visibility);
    }
    @Override
    public void setSortingOrder(
            LimitType reportsSortingOrder) {
        Intrinsics.checkParameterIsNotNull(reportsSortingOrder, "reportsSortingOrder");
        ReportItemsAdapter adapter = kidDeviceReportRecyclerAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidDeviceReportRecyclerAdapter");
        }
        // The adapter does not reorder the list. The order chooses which measure drives the bonus
        // icon and bar width, and rows already drawn keep their look until they are rebound.
        adapter.setSortingOrder(reportsSortingOrder);
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the view hierarchy is gone, so no old views are held between view
        // creations.
        clearCache();
    }

}
