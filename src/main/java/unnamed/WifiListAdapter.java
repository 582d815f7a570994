/*
 * List adapter that shows Wi-Fi scan results, each row with a status line and a signal-strength
 * icon. getView binds each row from scanResults. It marks the network the device is connected to,
 * and otherwise describes whether a network is saved and how it is secured. updateNetworks
 * replaces the scan list together with the connection info and saved SSIDs, while setScanResults
 * replaces only the scan list and keeps the other two. Row clicks are passed to WifiUIHelper by
 * position.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi.WifiUIHelper;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.List;

public class WifiListAdapter extends BaseAdapter {
    static final String TAG = "bct";

    private final LayoutInflater inflater;
    private final String connectedText;
    private final String savedText;
    private final String securedText;
    private List<ScanResult> scanResults;
    /**
     * Null until updateNetworks supplies it; while it is null, getView skips the saved check.
     */
    private List<String> savedSsids;
    private WifiUIHelper wifiUiHelper;
    /**
     * Null until updateNetworks supplies it; while it is null, no row is marked as connected.
     */
    private WifiInfo connectedInfo;


    class WifiViewHolder {
        ImageView levelView;
        TextView nameView;
        TextView capabilitiesView;

        private WifiViewHolder() {
        }
    }

    public WifiListAdapter(Context context, WifiUIHelper wifiUiHelper,
                           List<ScanResult> scanResults) {
        this.scanResults = scanResults;
        this.inflater = LayoutInflater.from(context);

        this.wifiUiHelper = wifiUiHelper;

        connectedText = context.getString(R.string.wifi_list_connected_network);
        savedText = context.getString(R.string.wifi_list_saved_network);
        securedText = context.getString(R.string.wifi_list_secured_network);
    }

    /**
     * scanResults must be non-null, since the count and items read it directly.
     */
    public int getCount() {
        return scanResults.size();
    }

    public Object getItem(int position) {
        return scanResults.get(position);
    }

    /**
     * Ids are positions, so they change whenever the scan list is replaced.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        try {
            WifiViewHolder viewHolder;

            // Rows are inflated once and their child views kept in a WifiViewHolder tag; recycled
            // rows reuse that holder.
            if (view == null) {
                view = inflater.inflate(R.layout.wifi_list_item, parent, false);
                viewHolder = new WifiViewHolder();
                viewHolder.levelView = (ImageView) view.findViewById(R.id.wifi_level);
                viewHolder.nameView = (TextView) view.findViewById(R.id.wifi_network_name_tv);
                viewHolder.capabilitiesView = (TextView) view.findViewById(R.id.wifi_capabilities_tv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (WifiViewHolder) view.getTag();
            }

            ScanResult result = (ScanResult) getItem(position);

            viewHolder.nameView.setText(result.SSID);
            // A network counts as connected only when the supplicant state is COMPLETED and
            // WifiUtils matches the SSIDs.
            if (connectedInfo != null && connectedInfo.getSupplicantState() == SupplicantState.COMPLETED &&
                    WifiUtils.isSameNetwork(connectedInfo.getSSID(), result.SSID)) {
                viewHolder.capabilitiesView.setText(connectedText);
            } else {
                StringBuilder sb = new StringBuilder();
                boolean saved = savedSsids != null &&
                    WifiUtils.containsNetwork(savedSsids, result.SSID);
                if (saved) {
                    sb.append(savedText).append(", ");
                }
                String securedEncryption = null;
                // The order matters: 802.1X, or WPA with EAP, is classed as 802.1x before the PSK
                // test. So "[WPA2-EAP-CCMP]" gives 802.1x and "[WPA2-PSK-CCMP][ESS]" gives
                // WPA/WPA2, while other capability strings add no security text.
                if (result.capabilities.contains("IEEE802.1X")) {
                    securedEncryption = "802.1x";
                } else if (result.capabilities.contains("WPA") && result.capabilities.contains("EAP")) {
                    securedEncryption = "802.1x";
                } else if (result.capabilities.contains("WPA") &&
                        result.capabilities.contains("PSK")) {
                    securedEncryption = "WPA/WPA2";
                }

                if (securedEncryption != null) {
                    sb.append(securedText).append(" ");
                    sb.append(securedEncryption);
                }
                viewHolder.capabilitiesView.setText(sb);
            }

            if (viewHolder.levelView != null) {
                // The thresholds are strict: a level of -60 dBm fails > -55 but passes > -64,
                // giving signal_3, and exactly -55 also gives signal_3.
                if (result.level > -55) {
                    viewHolder.levelView.setBackgroundResource(R.drawable.ic_network_signal_4);
                } else if (result.level > -64) {
                    viewHolder.levelView.setBackgroundResource(R.drawable.ic_network_signal_3);
                } else if (result.level > -73) {
                    viewHolder.levelView.setBackgroundResource(R.drawable.ic_network_signal_2);
                } else if (result.level > -82) {
                    viewHolder.levelView.setBackgroundResource(R.drawable.ic_network_signal_1);
                } else {
                    viewHolder.levelView.setBackgroundResource(R.drawable.ic_network_signal_0);
                }
            }

        } catch (Exception e) {
            // Binding errors are logged, and the possibly partly bound view is still returned.
            CrashLogger.logError(TAG, e);
        }

        if (view != null) {
            // A new listener is set on every bind, replacing the old one, so a recycled row
            // reports its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wifiUiHelper != null) {
                        wifiUiHelper.onItemClick(position);
                    } else {
                        try {
                            throw new LHException();
                        } catch (LHException e) {
                            Crashlytics.logException(e);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }


        return view;
    }

    public void setScanResults(List<ScanResult> updatedResults) {
        scanResults = updatedResults;
        // notifyDataSetChanged makes the list rebind its rows against the new scan results.
        notifyDataSetChanged();
    }

    public void updateNetworks(List<ScanResult> updatedResults,
                               WifiInfo connectedInfo, List<String> savedSsids) {
        scanResults = updatedResults;
        this.savedSsids = savedSsids;
        this.connectedInfo = connectedInfo;
        notifyDataSetChanged();
    }
}
