/*
 * Builds the view for joining a scanned Wi-Fi network: it shows signal strength and security type,
 * gathers a password or enterprise credentials, and hands a WifiConfiguration to a
 * ConnectCallback. The two public constructors both run the private one, which inflates and fills
 * the layout. One wraps the view in an AlertDialog; the other puts it in a placeholder ViewGroup
 * with the layout's own buttons. If no configuration was passed in, one is built on the connect
 * click from the inputs the private constructor found. Enterprise settings are written through
 * reflection on WifiConfiguration.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.CrashLogger;
import unnamed.DensityUtils;

public class WiFiDialog {

    static final String CNAME = "WiFiDialog";

    private TextView mSignalStrengthTv;
    private TextView mSecurityTV;
    private LinearLayout mPasswordLayout;
    private EditText mPasswordEt;
    private LinearLayout mEnterpriseAuthenticationLayout;
    private Spinner mEapMethodSpinner;
    private Spinner mPhase2Spinner;
    private EditText mIdentityEt;
    private EditText mAnonymousIdentityEt;
    /**
     * Inflated once by the private constructor and shared by both ways of showing it.
     */
    private View dialogView;
    // Scan result
    private ScanResult mScanResult;
    // Wifi configuration passed to the callback when the connect button
    // is clicked
    private WifiConfiguration mWifiConfig;
    // Receives the configuration when the connect button is clicked
    private ConnectCallback mDialogCallback;
    private static final String SECURITY_NONE = "None";
    private static final String SECURITY_IEEE8021X = "IEEE8021X";
    private static final String SECURITY_WPA_EAP = "WPA_EAP";
    private static final String SECURITY_WPA_PSK = "WPA_PSK";
    private static final String NONE_WIFI_SIGNAL = "None";
    private static final String POOR_WIFI_SIGNAL = "Poor";
    private static final String FAIR_WIFI_SIGNAL = "Fair";
    private static final String GOOD_WIFI_SIGNAL = "Good";
    private static final String EXCELLENT_WIFI_SIGNAL = "Excellent";
    /**
     * True only for WPA networks that use EAP and are not IEEE802.1X. It decides whether the
     * enterprise inputs are shown and whether createWiFiEnterpriseConfig runs.
     */
    private boolean isEnterprise;

    /**
     * Set only by the placeholder constructor; both of its buttons clear and hide it.
     */
    private ViewGroup phView;

    // Shows the content in an AlertDialog
    public WiFiDialog(final Context context, final ScanResult scanResult,
                      WifiConfiguration wifiConfiguration, Boolean connected,
                      final ConnectCallback connectCallback) {
        // The private constructor runs first so dialogView exists before setView uses it.
        this(context, scanResult, wifiConfiguration, connectCallback);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setTitle(scanResult.SSID);
        alertDialogBuilder.setView(dialogView);

        // Set up the cancel button
        alertDialogBuilder.setNegativeButton(
                context.getString(R.string.lbl_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Set up the connect button

        if (!connected) {
            alertDialogBuilder.setPositiveButton(
                    context.getString(R.string.lbl_connect),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A configuration passed in is sent unchanged; only a missing one is
                            // built from the inputs.
                            if (mWifiConfig == null) {
                                createWiFiConfig();
                            }
                            mDialogCallback.onConnectClick(mWifiConfig);
                            dialog.dismiss();
                        }
                    });
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Clearing these window flags lets the dialog's EditText fields take focus and bring up
        // the soft keyboard.
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        alertDialog.show();
    }

    // Shows the content inside the given placeholder view
    public WiFiDialog(final Context context, final ScanResult scanResult,
                      WifiConfiguration wifiConfiguration, Boolean connected,
                      ViewGroup phView, final ConnectCallback connectCallback) {
        this(context, scanResult, wifiConfiguration, connectCallback);
        this.phView = phView;
        this.phView.setVisibility(View.VISIBLE);

        dialogView.findViewById(R.id.negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RelativeLayout) WiFiDialog.this.phView.findViewById(R.id.dialog_ph)).removeAllViews();
                WiFiDialog.this.phView.setVisibility(View.GONE);
            }
        });
        // With no AlertDialog to supply buttons, the layout's own button bar is shown and its
        // unused neutral button is hidden.
        dialogView.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
        dialogView.findViewById(R.id.btns_ph).setVisibility(View.VISIBLE);
        if (!connected) {
            Button positiveBtn = (Button) dialogView.findViewById(R.id.positive_btn);
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWifiConfig == null) {
                        createWiFiConfig();
                    }
                    mDialogCallback.onConnectClick(mWifiConfig);
                    ((RelativeLayout) WiFiDialog.this.phView.findViewById(R.id.dialog_ph)).removeAllViews();
                    WiFiDialog.this.phView.setVisibility(View.GONE);
                }
            });
        }
        // The layout's title panel stands in for the AlertDialog title and shows the SSID.
        dialogView.findViewById(R.id.titlePanel).setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(R.id.alertTitle)).setText(scanResult.SSID);
        ((RelativeLayout) this.phView.findViewById(R.id.dialog_ph)).addView(dialogView);

        // The view was inflated without a parent, so it gets RelativeLayout params only from the
        // addView above; this cast therefore depends on that order. The width is fixed at 600 dp
        // converted to pixels, and the view is centred.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialogView.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(600, context);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogView.setLayoutParams(layoutParams);
    }

    private WiFiDialog(final Context context, final ScanResult scanResult,
                       WifiConfiguration wifiConfiguration,
                       final ConnectCallback connectCallback) {
        // Kept for createWiFiConfig, which reads the scan result and inputs later, on the connect
        // click.
        mScanResult = scanResult;
        mDialogCallback = connectCallback;
        mWifiConfig = wifiConfiguration;
        dialogView = View.inflate(context, R.layout.dialog_connect_wifi, null);

        // Display signal strength text view
        mSignalStrengthTv = (TextView) dialogView
                .findViewById(R.id.signal_strength_et);
        // Level is in dBm, and the strict comparisons pick the first band that fits. For example,
        // -60 fails > -55 but passes > -64, so it shows Good. Exactly -82 fails every test and
        // shows None.
        if (scanResult.level > -55) {
            mSignalStrengthTv.setText(EXCELLENT_WIFI_SIGNAL);
        } else if (scanResult.level > -64) {
            mSignalStrengthTv.setText(GOOD_WIFI_SIGNAL);
        } else if (scanResult.level > -73) {
            mSignalStrengthTv.setText(FAIR_WIFI_SIGNAL);
        } else if (scanResult.level > -82) {
            mSignalStrengthTv.setText(POOR_WIFI_SIGNAL);
        } else {
            mSignalStrengthTv.setText(NONE_WIFI_SIGNAL);
        }

        mSecurityTV = (TextView) dialogView.findViewById(R.id.security_tv);

        // Security textView
        if (scanResult.capabilities.contains("IEEE802.1X")) {
            mSecurityTV.setText(SECURITY_IEEE8021X);
        } else if (scanResult.capabilities.contains("WPA")
                && scanResult.capabilities.contains("EAP")) {
            mSecurityTV.setText(SECURITY_WPA_EAP);
            isEnterprise = true;
        } else if (scanResult.capabilities.contains("WPA")
                && scanResult.capabilities.contains("PSK")) {
            mSecurityTV.setText(SECURITY_WPA_PSK);
        } else {
            mSecurityTV.setText(SECURITY_NONE);
            mPasswordLayout = (LinearLayout) dialogView
                    .findViewById(R.id.password_layout);
            mPasswordLayout.setVisibility(View.GONE);
        }
        // Do we have config??
        if (mWifiConfig != null) {
            // Hide the password field when a configuration already exists
            mPasswordLayout = (LinearLayout) dialogView
                    .findViewById(R.id.password_layout);
            mPasswordLayout.setVisibility(View.GONE);
        } else {
            // The spinners are found only here, so createWiFiEnterpriseConfig depends on
            // isEnterprise to avoid null spinners.
            if (isEnterprise) {
                mEnterpriseAuthenticationLayout = (LinearLayout) dialogView
                        .findViewById(R.id.enterprise_authentication_param);
                mEnterpriseAuthenticationLayout.setVisibility(View.VISIBLE);
                mEapMethodSpinner = (Spinner) dialogView
                        .findViewById(R.id.eap_methods_spinner);
                mPhase2Spinner = (Spinner) dialogView
                        .findViewById(R.id.phase2_spinner);
            }
            // These inputs are found for every security type, including open networks whose
            // password field is hidden.
            mPasswordEt = (EditText) dialogView.findViewById(R.id.password_et);
            mAnonymousIdentityEt = (EditText) dialogView
                    .findViewById(R.id.anonymous_identity_et);
            mIdentityEt = (EditText) dialogView.findViewById(R.id.identity_et);
        }
    }

    /**
     * Uses the same capability tests, in the same order, as the constructor, so the key management
     * chosen matches the security type shown. The literals 1 and 0 are the Android KeyMgmt.WPA_PSK
     * and KeyMgmt.NONE values.
     */
    private void createWiFiConfig() {
        mWifiConfig = new WifiConfiguration();
        // The SSID is wrapped in double quotes, so MyNet becomes "MyNet", the quoted form
        // WifiConfiguration expects for a plain-text SSID.
        mWifiConfig.SSID = String.format("\"%s\"", mScanResult.SSID);
        mWifiConfig.status = WifiConfiguration.Status.ENABLED;
        int type = 1;
        if (mScanResult.capabilities.contains("IEEE802.1X")) {
            type = WifiConfiguration.KeyMgmt.IEEE8021X;
        } else if (mScanResult.capabilities.contains("WPA")
                && mScanResult.capabilities.contains("EAP")) {
            type = WifiConfiguration.KeyMgmt.WPA_EAP;
        } else if (mScanResult.capabilities.contains("WPA")
                && mScanResult.capabilities.contains("PSK")) {
            String password = mPasswordEt.getText().toString();
            type = 1;
            // Quoting marks the key as an ASCII passphrase: secret becomes "secret".
            mWifiConfig.preSharedKey = String.format("\"%s\"", password);
        } else {
            type = 0;
        }
        mWifiConfig.allowedKeyManagement.set(type);
        // isEnterprise is true only in the WPA_EAP case, so enterprise fields are written only for
        // that key management type.
        if (isEnterprise) {
            createWiFiEnterpriseConfig();
        }
    }

    private void createWiFiEnterpriseConfig() {
        // Every input is read before any reflection. If a spinner has nothing selected, toString
        // on its null item throws here.
        String password = mPasswordEt.getText().toString();
        String eapMethodString = mEapMethodSpinner.getSelectedItem().toString();
        String phase2MethodString = mPhase2Spinner.getSelectedItem().toString();
        String identityString = mIdentityEt.getText().toString();
        String anonymousIdentityString = mAnonymousIdentityEt.getText()
                .toString();

        // Finds the nested EnterpriseField class among WifiConfiguration's public member classes.
        // If it is absent, every setValue call below is skipped and only the key management set
        // earlier remains.
        Class<?> wifiEnterpriseHelper = null;
        boolean wifiEnterpriseHelperNotFound = true;
        try {
            Class<?>[] classes = WifiConfiguration.class.getClasses();
            for (Class<?> classM : classes) {
                if (classM.getName().equals(
                        "android.net.wifi.WifiConfiguration$EnterpriseField")) {
                    wifiEnterpriseHelper = classM;
                    wifiEnterpriseHelperNotFound = false;
                    break;
                }
            }
            Field eapMethod = null, phase2 = null, identity = null, anonymousIdentity = null, password2 = null;
            // Picks public WifiConfiguration fields by name. Each one's value on mWifiConfig is
            // passed as the target to the helper's setValue with the matching input string.
            for (Field e : WifiConfiguration.class.getFields()) {
                if (e.getName().equals("anonymous_identity")) {
                    anonymousIdentity = e;
                } else if (e.getName().equals("eap")) {
                    eapMethod = e;
                } else if (e.getName().equals("identity")) {
                    identity = e;
                } else if (e.getName().equals("password")) {
                    password2 = e;
                } else if (e.getName().equals("phase2")) {
                    phase2 = e;
                }
            }
            Method setValue = null;
            if(!wifiEnterpriseHelperNotFound) { // when wifiEnterpriseHelper found
                // If more than one public method is named setValue, the last one found is used.
                for (Method m : wifiEnterpriseHelper.getMethods()) {
                    if (m.getName().trim().equals("setValue")) {
                        setValue = m;
                    }
                }
            }
            if(!wifiEnterpriseHelperNotFound) { // when wifiEnterpriseHelper found
                setValue.invoke(eapMethod.get(mWifiConfig), eapMethodString);
            }
            if(!wifiEnterpriseHelperNotFound) { // when wifiEnterpriseHelper found
                setValue.invoke(phase2.get(mWifiConfig), phase2MethodString);
            }
            if(!wifiEnterpriseHelperNotFound) { // when wifiEnterpriseHelper found
                setValue.invoke(anonymousIdentity.get(mWifiConfig),
                        anonymousIdentityString);
            }
            if(!wifiEnterpriseHelperNotFound) { // when wifiEnterpriseHelper found
                setValue.invoke(identity.get(mWifiConfig), identityString);
            }
            if(!wifiEnterpriseHelperNotFound) { // when wifiEnterpriseHelper found
                setValue.invoke(password2.get(mWifiConfig), password);
            }
        } catch (IllegalAccessException e) {
            CrashLogger.logError(CNAME, e);
        } catch (InvocationTargetException e) {
            CrashLogger.logError(CNAME, e);
        }
    }

    /**
     * Called once per connect click with the supplied or newly built configuration, before the
     * dialog is dismissed or the placeholder is cleared.
     */
    public interface ConnectCallback {
        void onConnectClick(WifiConfiguration mWifiConfig);
    }

}
