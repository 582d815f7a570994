/*
 * Runs a Wi-Fi network picker in one of two modes, chosen by constructor: inside an Activity, or
 * inside a host View (the enhanced-lock mode). initUI binds the views, shows the radio state and,
 * when Wi-Fi is on, starts a scan with a spinner and a ten-second loading timer. The broadcast
 * receiver takes scan results and rebuilds the list through notifyNetworkAdapter, which orders it
 * as connected, then saved, then other networks. Network-state broadcasts update one visible row's
 * status text. Tapping a row opens WiFiDialog, whose connect and forget callbacks change stored
 * configurations through WifiManager. initUI must run first, because the other methods use the
 * views it looks up.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import unnamed.LogDispatcher;
import unnamed.Toaster;
import unnamed.RotateAnimationHelper;
import unnamed.WifiListAdapter;
import unnamed.CrashLogger;
import unnamed.WifiUtils;

/**
 * Acts as the refresh button's click listener and as the dialog's ConnectCallback, so
 * onConnectClick arrives here once the user confirms a network.
 */
public class WifiUIHelper implements View.OnClickListener, WiFiDialog.ConnectCallback {
	
	/**
	 * Tag passed to CrashLogger with every error this class logs.
	 */
	private static final String	TAG 								    = WifiUIHelper.class.getName();

	/**
	 * Passed as millisInFuture, so the loading state ends after 10000 ms (ten seconds) unless a
	 * scan result cancels the timer first.
	 */
	public static final long TIMER_DEFAULT_VALUE_SEC 					= 10000;
	/**
	 * Tick interval only; onTick is empty, so just onFinish has any effect.
	 */
	public static final long COUNT_DOWN_TIMER_INTERVAL_1_SEC 			= 1000;

	/*
	 * WiFi signal level thresholds in dBm.
	 */
	public static final int POOR_WIFI_SIGNAL_VALUE = -82;

	/**
	 * Ordered from strongest to weakest: a reading of -60 dBm is weaker than -55 but stronger than
	 * -64.
	 */
	public static final int EXCELLENT_WIFI_SIGNAL_VALUE = -55;
	public static final int GOOD_WIFI_SIGNAL_VALUE = -64;
	public static final int FAIR_WIFI_SIGNAL_VALUE = -73;

	/**
	 * True only for the View-based constructor; it selects where views are looked up, whether
	 * initUI registers the receiver, whether secured networks are filtered out, and whether
	 * failure toasts appear.
	 */
	private boolean isEnhancedLock = false;

	/**
	 * context is set by both constructors, while wifiActivity and enhLockView are each set by only
	 * one of them; the other stays null, so lookups must branch on isEnhancedLock.
	 */
	private Context context = null;
	private Activity wifiActivity = null;
	private View enhLockView = null;
	
	/**
	 * Built in initUI around the same mScanResults instance and given this helper as a
	 * collaborator.
	 */
	private WifiListAdapter mWiFiNetworkAdapter;
	private WifiManager mWifiManager = null;
	private TextView loadingWifiStatus;
	private ListView mWiFiNetworkLv;

	private RelativeLayout wifiDialogPH;
	/**
	 * Current loading countdown; stopCountDownTimer sets it to null, so null means no countdown is
	 * running.
	 */
	private CountDownTimerTask mTimer;

	private TextView noWifiTextView;

	/**
	 * Backing list for the adapter; the scan-result handler replaces it wholesale, and
	 * notifyNetworkAdapter then reorders it in place.
	 */
	private ArrayList<ScanResult> mScanResults;

	/**
	 * Created on first use and reused for every later spin.
	 */
	private Animation mRotate;

	private ImageButton mRefreshBtn;
	
	/**
	 * Activity mode: views come from the activity, and receiver registration is left to
	 * registerReceiverForActivity.
	 */
	public WifiUIHelper (Activity wifiActivity) {
		isEnhancedLock = false;
		this.wifiActivity = wifiActivity;
		this.context = wifiActivity;
	}
	
	
	/**
	 * Enhanced-lock mode: views come from enhLockView, and initUI registers the receiver on
	 * context itself.
	 */
	public WifiUIHelper (Context context,View enhLockView) {
		isEnhancedLock = true;
		this.context = context;
		this.enhLockView = enhLockView;
	}
	
	/**
	 * Lazily fetches the system service; initUI also assigns it directly, so later calls reuse
	 * that instance.
	 */
	private WifiManager getWifiManager() {
		if (mWifiManager == null) {
			mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}
		return mWifiManager;
	}
	
	
	public void initUI () {

	    mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    
	    mRefreshBtn = (ImageButton) findViewById(R.id.buttonScan);
		mRefreshBtn.setOnClickListener(this);
		
		// The OK button closes the picker: it hides the host panel or finishes the activity, then
		// unregisters the receiver.
		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onOKButtonPressed();
			}
		});
		
		mWiFiNetworkLv = (ListView) findViewById(R.id.list);

		noWifiTextView = (TextView) findViewById(R.id.no_wifi_text_view);
		loadingWifiStatus = (TextView) findViewById(R.id.loading_wifi_text_view);
		wifiDialogPH = (RelativeLayout) findViewById(R.id.wifi_dialog_ph);
		// An empty listener still consumes taps, so touches on the dialog area stop here.
		wifiDialogPH.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Do not allow dialog clicks propagate to main activity.
			}
		});

		final Switch wifiOnOffSwitcher = (Switch) findViewById(R.id.wifi_switch);
		// The switch is set before its listener is attached, so this initial setChecked does not
		// call setWifiEnabled.
		wifiOnOffSwitcher.setChecked(getWifiManager().isWifiEnabled());
		wifiOnOffSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggling the radio can throw SecurityException; it is turned into a long toast
				// instead of crashing the listener.
				try {
					setWifiEnabled(isChecked);
				} catch (SecurityException e) {
					Toaster.showLongToast(context, R.string.wifi_security_error);
				}
			}
		});
		
		// Start empty.
		mScanResults = new ArrayList<ScanResult>();
		// The adapter receives the same list object that setWifiEnabled later clears.
		mWiFiNetworkAdapter = new WifiListAdapter(context, this, mScanResults);
		mWiFiNetworkLv.setAdapter(mWiFiNetworkAdapter);
		IntentFilter mWiFiIntentFilter = new IntentFilter();
		mWiFiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mWiFiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		
		// Avoid multiple register
	    onDestroy();

		// Only enhanced mode registers here, after the onDestroy call above has dropped any
		// earlier registration. Activity mode registers through registerReceiverForActivity.
		if (isEnhancedLock) {
			mWiFiBroadcastReceiver.register(context, mWiFiIntentFilter);
		}
		
		// Automatically, refresh the Network List at first,
	    // if WiFi is enabled.
		if (getWifiManager().isWifiEnabled()) {
			// The list stays visible but empty until a SCAN_RESULTS_AVAILABLE broadcast fills it;
			// the timer bounds how long the loading text is shown.
			startRefreshAnimation();
			getWifiManager().startScan();
			startCountDownTimer();
			loadingWifiStatus.setText(context.getString(R.string.loading_wifi_text));
			loadingWifiStatus.setVisibility(View.VISIBLE);
			mWiFiNetworkLv.setVisibility(View.VISIBLE);
			noWifiTextView.setVisibility(View.GONE);
		} else {
			loadingWifiStatus.setVisibility(View.GONE);
			mWiFiNetworkLv.setVisibility(View.INVISIBLE);
			noWifiTextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Turns the radio on or off and mirrors that in the UI. Turning it off empties the list and
	 * stops the timer. Turning it on only starts the spinner and timer; the list fills when scan
	 * results are broadcast.
	 */
	private void setWifiEnabled(boolean isEnabled) throws SecurityException {

		getWifiManager().setWifiEnabled(isEnabled);

		if (!isEnabled) {
			// Clears the shared list in place and hands it back, so the adapter shows nothing
			// while Wi-Fi is off.
			mScanResults.clear();
			mWiFiNetworkAdapter.setScanResults(mScanResults);
			stopCountDownTimer();
		} else {
			startRefreshAnimation();
			loadingWifiStatus.setText(context.getString(R.string.loading_wifi_text));
			startCountDownTimer();
		}

		mWiFiNetworkLv.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
		noWifiTextView.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
		loadingWifiStatus.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	}

	private void startRefreshAnimation() {

		// The button stays disabled while spinning, so a second refresh cannot start;
		// stopRefreshAnimation re-enables it when the timer ends or the list is rebuilt.
		mRefreshBtn.setEnabled(false);

		if (mRotate == null) {
			mRotate = RotateAnimationHelper.createSpinAnimation(context, 0f, 360f);
		}

		mRefreshBtn.startAnimation(mRotate);
	}

	private void stopRefreshAnimation(){

		if (mRotate != null) {
			mRotate.cancel();
		}

		mRefreshBtn.setEnabled(true);
	}
	
	/**
	 * Activity mode only; in enhanced mode initUI has already registered on context, so this does
	 * nothing.
	 */
	public void registerReceiverForActivity() {
		if (!isEnhancedLock) {
			IntentFilter mWiFiIntentFilter = new IntentFilter();
			mWiFiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			mWiFiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
	
			mWiFiBroadcastReceiver.register(wifiActivity, mWiFiIntentFilter);
		}
	}
	
	/**
	 * The timer is stopped only when the receiver reports itself unregistered after the call.
	 */
	public void unregisterReceiverForActivity() {
		if (!isEnhancedLock) {
			mWiFiBroadcastReceiver.unregister(wifiActivity);
			
			if (mWiFiBroadcastReceiver.isUnregistered()){
				stopCountDownTimer();
			}
		}
	}

	/**
	 * Finds the tapped ScanResult and searches the configured networks with
	 * WifiUtils.isSameNetwork. A match opens the dialog with that saved configuration and a flag
	 * saying whether it is the current connection. Otherwise the dialog opens with a null
	 * configuration and false. Any failure is logged to Crashlytics and not rethrown.
	 */
	public void onItemClick(int position) {
		try {
			Object item = mWiFiNetworkLv.getAdapter().getItem(position);
			
			final ScanResult mSelectedAccesspoint = (ScanResult) item;
			LogDispatcher.debug("wifi-settings", "onClick -->>" + mSelectedAccesspoint);
			
			List<WifiConfiguration> configuredNetworks = getWifiManager().getConfiguredNetworks();
	
			// Proceed when found a Network from Configured list,
			// that matched to selected one.
			for (WifiConfiguration configuration : configuredNetworks) {
				if (WifiUtils.isSameNetwork(configuration.SSID, mSelectedAccesspoint.SSID)) {
					
					showConnectDialog(mSelectedAccesspoint, configuration, 
							isConnectToCurrentNetwork(mSelectedAccesspoint));
					return;
				}
			}
	
			showConnectDialog(mSelectedAccesspoint, null, false);
		} catch (Throwable e) {
			Crashlytics.logException(e);
		}
	}

	/**
	 * Enhanced mode only: unregisters the receiver and empties the dialog placeholder. initUI
	 * calls it before anything is registered, so any exception here is swallowed.
	 */
	public void onDestroy() {
		try {
			if (isEnhancedLock) {
				mWiFiBroadcastReceiver.unregister(context);
				((RelativeLayout) (wifiDialogPH.findViewById(R.id.dialog_ph))).removeAllViews();
				findViewById(R.id.wifi_view_ph);
			}
		} catch (Throwable e) {
			// Ignored.
		}
	}
	
	/**
	 * Relies on the mode flag because only one of enhLockView and wifiActivity is non-null.
	 */
	private View findViewById(int id) {
		return  isEnhancedLock ? enhLockView.findViewById(id):wifiActivity.findViewById(id);
	}
	
	//----------------------------------------------------------------------------------------------
	//-- Event listeners of views.
	@Override
	public void onClick(View v) {
		// Refresh taps are ignored while the radio is off.
		if (!getWifiManager().isWifiEnabled()) {
			return;
		}
		
		startRefreshAnimation();
		loadingWifiStatus.setText(context.getString(R.string.loading_wifi_text));
		loadingWifiStatus.setVisibility(View.VISIBLE);
		// The list is hidden during a manual refresh; the scan-result handler makes it visible
		// again.
		mWiFiNetworkLv.setVisibility(View.INVISIBLE);
		getWifiManager().startScan();
		startCountDownTimer();
	}
	
	/**
	 * An exact SSID match among configured networks connects by conf.networkId, first through
	 * internalConnect and then, if that returns false, through disconnect, enableNetwork and
	 * reconnect; that branch returns without refreshing the list. Otherwise the network is added
	 * and saved. addNetwork returning -1 means it was not created; only activity mode shows a
	 * toast for that. Otherwise the new id is connected.
	 */
	@Override
	public void onConnectClick(WifiConfiguration conf) {
		
		List<WifiConfiguration> networks = getWifiManager().getConfiguredNetworks();
		
		if (networks != null) {
	        for (WifiConfiguration n : networks) {
		        if (conf.SSID.equals(n.SSID)) {
					if (!internalConnect(conf.networkId)) {
						getWifiManager().disconnect();
						getWifiManager().enableNetwork(conf.networkId, true);
						getWifiManager().reconnect();
					}
			        return;
		        }
	        }
		}
		
		int networkId = getWifiManager().addNetwork(conf);
		getWifiManager().saveConfiguration();
		
		if (networkId == -1) {
			if (!isEnhancedLock) {
				Toast.makeText(wifiActivity, wifiActivity.getString(R.string.failed_create_network_text),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			getWifiManager().disconnect();
			getWifiManager().enableNetwork(networkId, true);
			getWifiManager().reconnect();
		}
		
		notifyNetworkAdapter();
	}

	/**
	 * Removes the stored configuration, persists the change and redraws the list so the row loses
	 * its saved status.
	 */
	public void onForgetClick(WifiConfiguration conf) {
		getWifiManager().removeNetwork(conf.networkId);
		getWifiManager().saveConfiguration();
		notifyNetworkAdapter();
	}
	
	/**
	 * Notify the Adapter to refresh the list, since Network Status has been changed.
	 */
	private void notifyNetworkAdapter() {

		// The scan handler may have stored a null list; this empty list keeps the loop below safe.
		if (mScanResults == null) {
			mScanResults = new ArrayList<ScanResult>();
		}

		try {

			// Sorting first keeps the remaining new networks in signal order after removals.
			// Example: D(-40, saved), A(-50, current), B(-60, saved), C(-70) sorts to D,A,B,C. The
			// loop takes out D and B as saved and A as current, leaving C. The saved list D,B gets
			// A inserted first, giving A,D,B,C.
			sortReports(mScanResults);

			// First part, create SSID list of the Configured Networks.
			ArrayList<String> savedNetworks = new ArrayList<String>();

			List<WifiConfiguration> configuredNetworks = getWifiManager().getConfiguredNetworks();

			if (configuredNetworks != null && !configuredNetworks.isEmpty()) {

				for (WifiConfiguration network : configuredNetworks) {
					if (null != network && null != network.SSID) {
						savedNetworks.add(network.SSID);
					}
				}
			}

			// Second part, separate saved networks from the scanned list.
			ArrayList<ScanResult> newlyConfiguredNetworks = new ArrayList<ScanResult>();

			// The current connected wifi will put in first place.
			ScanResult latestReport = null;

			// Check current wifi, just in case, current wifi has not been
			// put into saved list.
			WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
			String currentSSID = wifiInfo == null ? null :
					((wifiInfo.getSSID() != null) ? wifiInfo.getSSID() : null);

			// Branch order matters: the current network is caught first and saved ones next, so
			// neither is dropped by the hidden-SSID or enhanced-lock secured-network checks.
			for (Iterator<ScanResult> iterator = mScanResults.iterator(); iterator.hasNext();) {
				ScanResult scanResult = iterator.next();

				// Remove the current SSID  and put it on the top.
				if (WifiUtils.isSameNetwork(currentSSID, scanResult.SSID)) {
					iterator.remove();
					latestReport = scanResult;
				} else

					// Put all saved network on top.
					if (WifiUtils.containsNetwork(savedNetworks, scanResult.SSID)) {
						newlyConfiguredNetworks.add(scanResult);
						iterator.remove();

					} else

						// Remove the hidden network.
						if (TextUtils.isEmpty(scanResult.SSID)) {
							iterator.remove();

						} else if (isEnhancedLock && isNetworkSecured(scanResult)) {

							// Remove network if it is secured in Enhanced-lock.
							iterator.remove();
						}
			}

			// Then re-sort these new lists and scanned list.
			sortReports(newlyConfiguredNetworks);

			// New list should be:
			// 1. Connected Network.
			// 2. Saved Network.
			// 3. New Network.
			if (latestReport != null) {
				newlyConfiguredNetworks.add(0, latestReport);
			}

			mScanResults.addAll(0, newlyConfiguredNetworks);

			// Update both list and current info.
			mWiFiNetworkAdapter.updateNetworks(mScanResults, wifiInfo, savedNetworks);

			// The list has been rebuilt, so the spinner stops and the refresh button becomes
			// usable again.
			stopRefreshAnimation();

		} catch (Throwable e) {
			CrashLogger.logError(TAG, e);
		}
	}


	/**
	 * && binds tighter than ||, so this matches 802.1X, WPA with EAP, or WPA with PSK.
	 * "[WPA2-PSK-CCMP][ESS]" contains WPA and PSK, so it returns true; "[ESS]" returns false.
	 */
	private boolean isNetworkSecured(ScanResult result) {
		
		return result.capabilities.contains("IEEE802.1X")     || 
			   result.capabilities.contains("WPA") && result.capabilities.contains("EAP") 	|| 
			   result.capabilities.contains("WPA") && result.capabilities.contains("PSK")	;
	}
	
	/**
	 * Compares the live connection's SSID with the result through WifiUtils.isSameNetwork; a null
	 * SSID gives false.
	 */
	private boolean isConnectToCurrentNetwork(ScanResult reportToCheck) {

		String ssid = getWifiManager().getConnectionInfo().getSSID();
		if ((ssid != null) && WifiUtils.isSameNetwork(ssid, reportToCheck.SSID)) {
			return true;
		}

		return false;
	}
	
	/**
	 * Strongest signal first, with ties broken by SSID in descending order: -50 comes before -60,
	 * and at equal levels "b" comes before "a". The subtraction stays small because dBm levels are
	 * small negatives.
	 */
	private void sortReports(List<ScanResult> results) {
		Collections.sort(results, new Comparator<ScanResult>() {

			@Override
			public int compare(ScanResult lhs, ScanResult rhs) {
				return compareResults(lhs, rhs);
			}
			
			public int compareResults(ScanResult lhs, ScanResult rhs) {
	            // sort descending
	            int ret = rhs.level - lhs.level;
	            if (ret == 0) {
	              // if equal level, sort descending by ssid
	              return rhs.SSID.compareTo(lhs.SSID);
	            } else {
	              return ret;
	            }
			}
		});
	}

	/**
	 * In enhanced mode the dialog is attached to wifiDialogPH; otherwise it is built on the
	 * activity. Either way this helper receives the callbacks.
	 */
	private void showConnectDialog(ScanResult mSelectedAccesspoint,
			WifiConfiguration conf, Boolean isCurrentNetwork) {
		if (isEnhancedLock) {
			new WiFiDialog(context, mSelectedAccesspoint, conf, isCurrentNetwork, wifiDialogPH, this);
		} else {
			new WiFiDialog(wifiActivity, mSelectedAccesspoint, conf, isCurrentNetwork, this);
		}
	}
	
	public void onOKButtonPressed() {
		if (isEnhancedLock) {
			enhLockView.findViewById(R.id.wifi_view_ph).setVisibility(View.GONE);
		} else {
			wifiActivity.finish();
		}
		mWiFiBroadcastReceiver.unregister(context);		
	}

	/**
	 * Create a Network Change Broadcast Receiver.
	 */
	WiFiBroadcastReceiver mWiFiBroadcastReceiver = new WiFiBroadcastReceiver() {

		// Handles two actions: connection-state changes, which update one row's status text, and
		// finished scans, which rebuild the whole list.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

				// Update network status here.
				NetworkInfo netInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

				// Ignores broadcasts with no NetworkInfo or with a non-Wi-Fi type, since only
				// Wi-Fi rows are shown.
				if (netInfo == null
						 || netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
					return;
				}

				// Start rescanning network if in scanning state.
				if (getWifiManager().isWifiEnabled() && netInfo.getDetailedState() == NetworkInfo.DetailedState.SCANNING) {
					// When the supplicant reports SCANNING, a new scan is requested so fresh
					// results keep arriving.
					getWifiManager().startScan();
				}

				if (mScanResults == null) {
					return;
				}

				// Update the target network item in the list here:
				for (int i = 0; i < mScanResults.size(); i++) {

					// Start the searching when this is the target.
					if (WifiUtils.isSameNetwork(netInfo.getExtraInfo(), mScanResults.get(i).SSID)) {

						// Maps a list position to an on-screen child: row 7 with first visible
						// position 5 is child 2. Off-screen rows give null, and the search
						// continues with later matches.
						View v = mWiFiNetworkLv.getChildAt(
												i - mWiFiNetworkLv.getFirstVisiblePosition());

						if (v != null) {

							TextView capab = (TextView) v.findViewById(R.id.wifi_capabilities_tv);

							if (capab != null) {
								capab.setText(getWifiState(netInfo));
							}
							// Stops after the first visible matching row has been updated.
							return;
						}
					}
				}

			} else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				try {
					if (!getWifiManager().isWifiEnabled()) {
						return;
					}

					// Replaces the list object; notifyNetworkAdapter hands the new list to the
					// adapter through updateNetworks.
					mScanResults = (ArrayList<ScanResult>) getWifiManager().getScanResults();
					
					// Results have arrived, so the countdown is cancelled before its onFinish can
					// overwrite the loading text.
					stopCountDownTimer();

					if (mScanResults != null) {
						WifiUtils.removeDuplicateNetworks(mScanResults);
					}

					notifyNetworkAdapter();

					mWiFiNetworkLv.setVisibility(View.VISIBLE);
					loadingWifiStatus.setVisibility(View.GONE);

				} catch (Exception e) {
					CrashLogger.logError(TAG, e);
				}
			}
		}

	};

	/**
	 * If not cancelled first, it switches the loading text to the found message and stops the
	 * spinner once the countdown runs out.
	 */
	public class CountDownTimerTask extends CountDownTimer {

		public CountDownTimerTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {}

		@Override
		public void onFinish() {

			loadingWifiStatus.setText(context.getString(R.string.wifi_network_found));
			stopRefreshAnimation();
		}

	}

	/**
	 * Maps four detailed states to labels; any other state returns an empty string, which clears
	 * the row's status text.
	 */
	private String getWifiState(NetworkInfo netInfo) {

		NetworkInfo.DetailedState wifiState = netInfo.getDetailedState();
		String status = "";

		switch (wifiState) {

			case OBTAINING_IPADDR:
				status = "Obtaining IP address";

				break;

			case CONNECTED:
				status = "Connected";
				break;

			case CONNECTING:
				status = "Connecting";
				break;

			case AUTHENTICATING:
				status = "Authenticating";
				break;

			default:
				break;
		}

		return status;
	}
	
	/**
	 * Reflection results are cached across calls; once connectMethodAvailable turns false, later
	 * calls skip reflection and return false at once.
	 */
	private Method connectMethod = null;
	private Object actionListenerProxy = null;
	private boolean connectMethodAvailable = true;
	
	/**
	 * Answers every callback with null, so the listener passed to connect ignores all outcomes.
	 */
	final class ActionListenerHandler implements InvocationHandler {

		private ActionListenerHandler() {}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			return null;
		}
		
	}
	
	/**
	 * A plain Handler with no overrides, passed to asyncConnect on API 15 and below.
	 */
	static final class ConnectHandler extends Handler {
	}
	
	/**
	 * Returns true only when the reflective invoke completes without throwing; false makes
	 * onConnectClick fall back to the public enable and reconnect calls.
	 */
	private boolean internalConnect(int id) {
		// Connects through WifiManager's hidden connect methods via reflection:
		// connect(int, ActionListener) above API 15, connectNetwork(int) otherwise.
		if (connectMethodAvailable) {
			if (connectMethod == null) {
				try {
					Class<?> mWifiManagerClass = getWifiManager().getClass();
					Class<?>[] actionListenerInner = mWifiManagerClass.getDeclaredClasses();
	
					if (Build.VERSION.SDK_INT > 15) {
						Class<?> actionListener = null;
						// Picks the nested class named ActionListener; it must be an interface for
						// Proxy to implement it.
						for (Class<?> c : actionListenerInner) {
							if (c.getSimpleName().equals("ActionListener")) {
								actionListener = c;
								break;
							}
						}
						if (actionListener != null && actionListener.isInterface()) {
							connectMethod = mWifiManagerClass.getMethod("connect", new Class<?>[]{int.class, actionListener});
							actionListenerProxy = Proxy.newProxyInstance(actionListener.getClassLoader(), 
									new Class<?>[]{actionListener}, new ActionListenerHandler());
						} else {
							connectMethodAvailable = false;
						}
					} else {
						connectMethod = mWifiManagerClass.getMethod("connectNetwork", int.class);
						// asyncConnect is invoked only once, during the first lookup, with the
						// context and a new ConnectHandler, before connectNetwork is ever called.
						Method method = mWifiManagerClass.getMethod("asyncConnect", new Class<?>[]{Context.class, Handler.class});
						method.setAccessible(true);
						method.invoke(getWifiManager(), context, new ConnectHandler());
					}
	
					if (connectMethod != null) {
						connectMethod.setAccessible(true);
					}
				} catch (Throwable e) {
					CrashLogger.logError(TAG, e);
					connectMethodAvailable = false;
				}
			}
	
			if (connectMethod != null) {
				try {
					// The arguments must match the signature found above: the id alone for
					// connectNetwork, or the id plus the proxy for connect.
					if (Build.VERSION.SDK_INT <= 15) {
						connectMethod.invoke(getWifiManager(), id);
					} else {
						connectMethod.invoke(getWifiManager(), id, actionListenerProxy);
					}
					
					return true;
				} catch (Throwable e) {
					// A failed invoke is logged, but connectMethod stays cached, so the next
					// connect tries it again.
					CrashLogger.logError(TAG, e);
				}
			}
		}
		return false;
	}

	/**
	 * A method to start count down timer for WiFi status loading.
	 *
	 */
	private void startCountDownTimer(){

		// Cancelling the old timer keeps a single countdown running, and a restart gives the full
		// ten seconds again.
		if (mTimer != null) {
			mTimer.cancel();
		}

		mTimer = new CountDownTimerTask(TIMER_DEFAULT_VALUE_SEC, COUNT_DOWN_TIMER_INTERVAL_1_SEC);
		mTimer.start();
	}
	
	/**
	 * Stop count down timer for WiFi status loading.
	 *
	 */
	private void stopCountDownTimer(){

		// Clearing the field lets repeated calls do nothing and lets startCountDownTimer skip the
		// cancel.
		if (mTimer != null) {

			mTimer.cancel();
			mTimer = null;
		}
	}
	
}
