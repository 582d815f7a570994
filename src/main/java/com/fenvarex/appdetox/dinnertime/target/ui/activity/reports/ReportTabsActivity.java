/*
 * Shows a device's usage records in three swipeable tabs, one per report period, and lets the user
 * switch the sort order between usage time and open count. On each resume a single-thread
 * background task queries the core for all three periods. It then fills the activity's own lists
 * in place and asks every tracked page fragment to reload; fragments can read those lists through
 * loadReports and the order through getLimitType. The activity finishes itself on every pause, and
 * it opens the initial mode screen when the app is not in target mode or the core's registration
 * state is still NEW.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.initial.InitialAppModeActivity;
import com.fenvarex.appdetox.dinnertime.target.core.CoreController;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseFragmentActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppLifecycle;
import unnamed.CoreContext;
import unnamed.CoreHolder;
import unnamed.CrashLogger;
import de.greenrobot.event.EventBus;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import unnamed.LimitType;
import unnamed.LockStartedEvent;
import unnamed.PauseOptions;
import unnamed.ReportListFactory;
import unnamed.UsageLimitPolicy;
import unnamed.UsageRecord;
import unnamed.AbstractReportFragment.ReportDataSource;
import unnamed.AbstractReportFragment.ReportPeriod;

/**
 * Serves as report data source, sort-order policy and tab listener for its own pages, all backed
 * by the fields below.
 */
public class ReportTabsActivity extends TargetBaseFragmentActivity implements ReportDataSource, UsageLimitPolicy,
        ActionBar.TabListener
{
	/**
	 * Bundle keys for saved state; the sort order is saved under the separate literal key
	 * "orderType".
	 */
	static public String KEY_TODAY_REPORTS = "today_reports";
	static public String KEY_YESTERDAY_REPORTS = "yesterday_reports";
	static public String KEY_WEEK_REPORTS = "week_reports";
	static public String KEY_TOTAL_ACTIVE_SCREEN_TIME = "total_active_screen_time";
	
	private ProgressDialog progressDialog;
	/**
	 * A single worker thread, so loads started by repeated resumes run one after another, never in
	 * parallel.
	 */
	private ExecutorService executor   = Executors.newSingleThreadExecutor();
	/**
	 * Set while a load is pending; onPause cancels and clears it, and onPostExecute clears it
	 * after a normal finish.
	 */
	private AsyncTask<Void, Void, HashMap<ReportPeriod, List<UsageRecord>>> loadTask = null;
	/** The current order type of the reports */
	private LimitType orderType;
	
	/**
	 * Each load fills these lists in place instead of replacing them, so a list already returned
	 * by loadReports shows the new records; only onRestoreInstanceState swaps in new list objects.
	 */
	private ArrayList<UsageRecord> todayReports = new ArrayList<>();
	private ArrayList<UsageRecord> yesterdayReports = new ArrayList<>();
	private ArrayList<UsageRecord> weekReports = new ArrayList<>();
	/** Total active screen time */
	private Integer totalActiveScreenTime = null;
	/** Stores the fragment references so it will reload the items in case
	 * of sort order change */
	private SparseArray<ReportListFactory> fragments = new SparseArray<>(3);
	/** The data changed callback */
	private UsageCallback refreshListener = new UsageCallback() {
		// Runs after a successful load: each tracked fragment reloads from the refilled lists,
		// then the adapter is notified.
		@Override
		public void onLimitReached() {
			for (int i = 0; i < fragments.size(); i++)
				fragments.valueAt(i).reloadData();
			
			pagerAdapter.notifyDataSetChanged();
		}
	};

	public ReportTabsActivity() {
		super(false);
	}
	
	@Override
	public boolean isActive() {
		// The core's app state is cast to CoreContext, so it must be one.
		return ((CoreContext) CoreHolder.instance.getCore().getAppState()).isLocked();
	}

	@Override
	public LimitType getLimitType() {
		return orderType;
	}
	
    @Override
    public Integer getLimitValue() {
        // Null until a load succeeds or a saved value is restored; each load resets it to null
        // when it starts.
        return totalActiveScreenTime;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up the action bar.
		setContentView(R.layout.activity_report_tabs);
		
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Restores the order saved by onSaveInstanceState, defaulting to usage time; a saved
		// string naming no constant makes valueOf throw.
		if (savedInstanceState != null && savedInstanceState.containsKey("orderType"))
			orderType = LimitType.valueOf(savedInstanceState.getString("orderType"));
		else
			orderType = LimitType.USAGE_TIME;
		
		// Create the adapter that will return a fragment for each of the
		// primary sections of the activity.
		pagerAdapter = new SectionsPagerAdapter(this.getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);

		// When swiping between different sections, select the corresponding
		// tab. We can also use ActionBar.Tab#select() to do this if we have
		// a reference to the Tab.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Notifies the adapter on every page change, then keeps the action bar tab in step
				// with swipes when there is an action bar.
				pagerAdapter.notifyDataSetChanged();
				if (actionBar != null)
					actionBar.setSelectedNavigationItem(position);
			}
		});

		// With three pages a limit of two keeps every page alive whichever is shown (page 0
		// retains pages 1 and 2), so all three fragments stay created.
		viewPager.setOffscreenPageLimit(2);

		// For each of the sections in the app, add a tab to the action bar.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			// Create a tab with text corresponding to the page title defined by
			// the adapter. Also specify this Activity object, which implements
			// the TabListener interface, as the callback (listener) for when
			// this tab is selected.
			if (actionBar != null)
				actionBar.addTab(
						actionBar.newTab()
								.setText(pagerAdapter.getPageTitle(i))
								.setTabListener(this));
		}
		
		// Runs after the tabs are built; an unready device leaves for the initial mode screen and
		// this activity finishes.
		redirectToInitialModeIfNeeded();
	}
	
	/**
	 * EventBus delivers this on the main thread only while registered, between onResume and
	 * onPause; it makes each tracked fragment reload.
	 */
	public void onEventMainThread(LockStartedEvent e) {
		this.redirectToInitialSetup();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putSerializable(KEY_TODAY_REPORTS, todayReports);
		outState.putSerializable(KEY_YESTERDAY_REPORTS, yesterdayReports);
		outState.putSerializable(KEY_WEEK_REPORTS, weekReports);
		// Screen time is written only when known, so a missing key later means unknown.
		if (totalActiveScreenTime != null)
			outState.putInt(KEY_TOTAL_ACTIVE_SCREEN_TIME, totalActiveScreenTime);
		outState.putString("orderType", orderType.toString());
		super.onSaveInstanceState(outState);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Called after onCreate, so these restored lists replace the empty ones; the load started
		// in onResume then refills them in place.
		todayReports = (ArrayList<UsageRecord>) savedInstanceState.getSerializable(KEY_TODAY_REPORTS);
		yesterdayReports = (ArrayList<UsageRecord>) savedInstanceState.getSerializable(KEY_YESTERDAY_REPORTS);
		weekReports = (ArrayList<UsageRecord>) savedInstanceState.getSerializable(KEY_WEEK_REPORTS);
		
		if (savedInstanceState.containsKey(KEY_TOTAL_ACTIVE_SCREEN_TIME))
			totalActiveScreenTime = savedInstanceState.getInt(KEY_TOTAL_ACTIVE_SCREEN_TIME);
	}

	private void redirectToInitialSetup() {
        for (int i = 0; i < fragments.size(); i++)
			fragments.valueAt(i).reloadData();
	}
	
	private void startReportLoad() {
		// Captures the dialog made by the current onResume, so the task keeps using it even if the
		// field is replaced later.
		final ProgressDialog progressDialog = this.progressDialog;
		
		totalActiveScreenTime = null;
		loadTask = new AsyncTask<Void, Void, HashMap<ReportPeriod, List<UsageRecord>>>() {
			// Set on the worker thread and copied to the activity only in onPostExecute.
			private int activeTime = 0;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

                // Without a dialog, on a finishing activity, or when showing throws, the task
                // cancels itself and AsyncTask calls onCancelled instead of onPostExecute.
                if (progressDialog != null && !isFinishing()) {
                    try {
                        progressDialog.show();
                    } catch (Exception skipped) {
                        cancel(true);
                    }
                } else
                    cancel(true);
			}
			
			@Override
			protected HashMap<ReportPeriod, List<UsageRecord>> doInBackground(
					Void... params) {
				// Cancellation is checked before and after the queries, so a task cancelled
				// mid-way discards its result.
				if (this.isCancelled())
					return null;
				
				try {
					long now = System.currentTimeMillis();
					long dayStart = now - PauseOptions.getOffsetMillis();
					CoreController core = CoreHolder.instance.getCore();
					
					List<UsageRecord> todayReports = core.getBreaksBetween(dayStart, now);
					// Today runs from dayStart to now, yesterday is the day before dayStart, and
					// the week starts six days before dayStart, seven day spans with today; a
					// dayStart at Wednesday midnight starts the week at the previous Thursday
					// midnight.
					List<UsageRecord> yesterdayReports = core.getBreaksBetween(dayStart
							- DateUtils.DAY_IN_MILLIS, dayStart);
					List<UsageRecord> weekReports = core.getBreaksBetween(dayStart
							- 6 * DateUtils.DAY_IN_MILLIS, now);
					
					HashMap<ReportPeriod, List<UsageRecord>> result = new HashMap<>();
					result.put(ReportPeriod.TODAY, todayReports);
					result.put(ReportPeriod.YESTERDAY, yesterdayReports);
					result.put(ReportPeriod.WEEK, weekReports);
					
					activeTime = PauseOptions.getRemainingMinutes(core.getLastSyncTime(), true);
					
					if (this.isCancelled())
						result = null;
					return result;
				}
				
				catch (Exception ex) {
					// Any failure is logged and returns null, which onPostExecute treats as
					// nothing to apply.
					CrashLogger.logError("ReportTabsActivity", ex);
				}
				
				return null;
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
				
				if (progressDialog != null
						&& progressDialog.isShowing()
						&& !ReportTabsActivity.this.isFinishing()) {
					progressDialog.dismiss();
				}
			}
			
			@Override
			protected void onPostExecute(
					HashMap<ReportPeriod, List<UsageRecord>> result) {
				super.onPostExecute(result);
				
				if (progressDialog != null
						&& progressDialog.isShowing()
						&& !ReportTabsActivity.this.isFinishing()) {
					progressDialog.dismiss();
				}
				
				// A task cancelled late, or a finishing activity, skips applying the result, after
				// the dialog is already dismissed.
				if (this.isCancelled() || ReportTabsActivity.this.isFinishing())
					return;
				
				// A null result leaves the old lists and the null screen time as they are, but
				// loadTask is still cleared.
				if (result != null) {
					ReportTabsActivity.this.todayReports.clear();
					ReportTabsActivity.this.todayReports.addAll(result.get(ReportPeriod.TODAY));
					ReportTabsActivity.this.yesterdayReports.clear();
					ReportTabsActivity.this.yesterdayReports.addAll(result.get(ReportPeriod.YESTERDAY));
					ReportTabsActivity.this.weekReports.clear();
					ReportTabsActivity.this.weekReports.addAll(result.get(ReportPeriod.WEEK));
					ReportTabsActivity.this.totalActiveScreenTime = activeTime;
					// Fragments reload only after all three lists and the screen time are set, so
					// each sees one complete load.
					ReportTabsActivity.this.refreshListener.onLimitReached();
				}
				
				ReportTabsActivity.this.loadTask = null;
			}
		};
		// Uses the activity's own single-thread executor rather than AsyncTask's default.
		loadTask.executeOnExecutor(executor);
	}
	
	private void redirectToInitialModeIfNeeded() {
		// The screen stays only in target mode with any registration state but NEW; otherwise the
		// initial mode screen opens as the root of a fresh task.
		boolean doStart = AppLifecycle.instance.isTargetMode()
				&& CoreHolder.instance.getCore().getRegistrationState() != DeviceRegistrationState.NEW;
		if (!doStart) {
			Intent redirectIntent = new Intent(this, InitialAppModeActivity.class);
			redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_TASK_ON_HOME);
			startActivity(redirectIntent);
			finish();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.reports_menu, menu);
		
		final MenuItem viewModeItem = menu.findItem(R.id.reportsViewModeBtn);
		{
			// Usage time shows the total used time label; any other order shows the open frequency
			// label.
			final int modeStringId = (orderType == LimitType.USAGE_TIME ? R.string.total_used_time
					: R.string.open_frequency);
			viewModeItem.setTitle(modeStringId);
		}
		
		viewModeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(final MenuItem item)
			{
				final View orderTypeDialog = View.inflate(ReportTabsActivity.this, R.layout.reports_sorting_dialog, null);
	
				final AlertDialog alertDialog = new AlertDialog.Builder(ReportTabsActivity.this)
					.setTitle(getString(R.string.sorting_option)).setView(orderTypeDialog)
					.setCancelable(true).setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();

				// The dialog layout's root must be a RadioGroup for this cast.
				final RadioGroup sortGroup = (RadioGroup) orderTypeDialog;
				sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Keeps at most one button checked by hand; each direct child is cast to
						// RadioButton, so the group may hold only RadioButtons directly.
						for (int i = 0; i < group.getChildCount(); i ++) {
							final RadioButton rbutton = (RadioButton) group.getChildAt(i);
							rbutton.setChecked(rbutton.getId() == checkedId);
						}
					}
				});
				
				final RadioButton totalTimeButton  = (RadioButton) orderTypeDialog.findViewById(R.id.totalTime);
				final RadioButton totalUsagesButton = (RadioButton) orderTypeDialog.findViewById(R.id.totalUsages);
				
				final View.OnClickListener listener = new View.OnClickListener()
				{	
					@Override
					public void onClick(View v)
					{
						// update order type
						final LimitType normalizedType = (v.getId() == R.id.totalTimeParent ? LimitType.USAGE_TIME
								: LimitType.USAGE_COUNT);

						// Picking the current order just closes the dialog; a change updates both
						// buttons, makes each tracked fragment refresh its items and retitles the
						// menu item.
						if (orderType != normalizedType) {
							orderType = normalizedType;
							
							// refresh active fragments
							if (orderType == LimitType.USAGE_TIME) {
								totalUsagesButton.setChecked(false);
								totalTimeButton.setChecked(true);
							} else {
								totalTimeButton.setChecked(false);
								totalUsagesButton.setChecked(true);
							}
							
							for (int i = 0; i < fragments.size(); i ++)
								fragments.valueAt(i).refreshItems();					
							viewModeItem.setTitle(orderType == LimitType.USAGE_TIME ? 
									R.string.total_used_time : R.string.open_frequency);
						}
						
						alertDialog.dismiss();
					}
				};
				
				orderTypeDialog.findViewById(R.id.totalTimeParent).setOnClickListener(listener);
				orderTypeDialog.findViewById(R.id.totalUsagesParent).setOnClickListener(listener);
				
				totalTimeButton.setChecked(orderType == LimitType.USAGE_TIME);
				totalUsagesButton.setChecked(orderType == LimitType.USAGE_COUNT);
				alertDialog.show();
				return true;
			}
		});
		
		return true;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The check stops a repeated resume from registering the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
			
		redirectToInitialModeIfNeeded();
		// A new non-cancelable dialog per resume, made before startReportLoad captures it.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getString(R.string.generating_usage_report));
		this.progressDialog.setCancelable(false);
		
		startReportLoad();
		this.pagerAdapter.notifyDataSetChanged();
	}
	
	@Override
    public void onPause()
	{
		super.onPause();
	    EventBus.getDefault().unregister(this);
	    
	    if (loadTask != null) {
	    	// Cancels without interrupting, so a running query finishes but its result is dropped.
	    	loadTask.cancel(false);
	    	loadTask = null;
	    	
	    	if (progressDialog != null
	    			&& progressDialog.isShowing()
	    			&& !isFinishing()) {
	    		progressDialog.dismiss();
	    	}
	    }
	    
	    // Finishing on every pause means leaving this screen always ends the activity.
	    this.finish();
	}
	
	@Override
	public void onDestroy()
	{
		// A load already on the worker may finish, but the executor takes no new ones.
		executor.shutdown();
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case android.R.id.home:	{
				// Up opens the summary screen as the root of a new task; this activity then ends
				// through onPause.
				Intent backIntent = new Intent(this, ReportSummaryActivity.class);
				backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				startActivity(backIntent);
				return true;
			}

			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// Moving the pager fires its page listener, which selects this same tab again.
		viewPager.setCurrentItem(tab.getPosition());
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public List<UsageRecord> loadReports(ReportPeriod group) {
		switch (group) {
			case TODAY:
				return todayReports;
				
			case YESTERDAY:
				return yesterdayReports;
				
			case WEEK:
				return weekReports;
				
			default:
				return null;
		}
	}
	
	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the primary sections of the app.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			ReportListFactory fragment = new ReportListFactory();
			Bundle args = new Bundle();
			args.putInt("section_number", position);
			fragment.setArguments(args);
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Also records fragments the FragmentManager reuses, for which getItem is not called,
			// so the array holds the instance actually shown.
			ReportListFactory fragment = (ReportListFactory) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}
		
		@Override
		public int getCount() {
			// Show 3 total pages.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased in the default locale; positions outside 0 to 2 get null.
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.title_section1).toUpperCase(l);
			case 1:
				return getString(R.string.title_section2).toUpperCase(l);
			case 2:
				return getString(R.string.title_section3).toUpperCase(l);
			}
			return null;
		}
	}

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	private ViewPager viewPager;
	/**
	 * Created in onCreate before the tabs; notified on resume, on each page change and after each
	 * successful load.
	 */
	private SectionsPagerAdapter pagerAdapter;
}
