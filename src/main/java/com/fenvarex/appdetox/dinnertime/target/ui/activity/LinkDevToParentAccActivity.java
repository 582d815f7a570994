/*
 * Shows the code that links this device to a parent account and lets the user request or refresh
 * it. requestLinkingCode signs a new payload on the first request and refreshes once the state is
 * LINKING. Both paths run as AsyncTasks on a single-thread executor. On success they store the
 * code under "linkingToken" in default SharedPreferences, display it and disable up navigation.
 * The token and inProgress survive recreation through the instance state. Back either leaves
 * normally or resets the mode before finishing.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.fenvarex.appdetox.dinnertime.target.core.CoreController;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.http.exceptions.NoConnectToServerException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CrashLogger;
import unnamed.OperationResult;

public class LinkDevToParentAccActivity extends TargetBaseActivity {

    private final static String TAG = LinkDevToParentAccActivity.class.getName();
    /**
     * One worker thread serialises this screen's linking requests, so two taps never run
     * signPayload or refreshLinkingCode concurrently. It is shut down in onDestroy; tasks already
     * submitted still run.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private TextView linkingCodeView;
    private Button refreshButton;
    private String linkingToken;
    /**
     * One dialog instance is reused for every progress message. It is non-cancelable except when
     * re-shown after recreation.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Set from a request's onPreExecute until its onPostExecute. It is saved as "in_progress" so a
     * recreated screen shows the progress dialog again.
     */
    private boolean inProgress = false;

    public LinkDevToParentAccActivity() {
        super(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_to_parent);

        // prepare the progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.text_registering_device));
        progressDialog.setCancelable(false);

        linkingCodeView = (TextView) findViewById(R.id.linking_code_tv);
        refreshButton = (Button) findViewById(R.id.refresh_code_button);

        // A stored token is restored, and up navigation disabled, only when registered and a token
        // exists. Registered without a token enables up navigation instead.
        if (isRegistered()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            linkingToken = preferences.getString("linkingToken", null);

            ActionBar actionBar = getSupportActionBar();

            if (linkingToken != null) {
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(false);
                }

                refreshButton.setText(getString(R.string.btn_refresh_linking_code));
                linkingCodeView.setText(linkingToken);
            } else {
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                }
            }

        }

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestLinkingCode();
            }

        });

        // After recreation, the token and in-progress flag come from the saved bundle and replace
        // the preference value read above.
        if (savedInstanceState != null) {
            linkingToken = savedInstanceState.getString("linkingToken");
            inProgress = savedInstanceState.getBoolean("in_progress");
        } else {
            getAppMode().getRegistrationState();
        }

        // Cancelling only clears the flag and makes the dialog non-cancelable again for later
        // requests. showProgress(null) keeps the default registering-device message.
        if (inProgress) {
            // The request belongs to the previous instance, so this dialog may be cancelled.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    inProgress = false;
                    progressDialog.setCancelable(false);
                }
            });
            showProgress(null);
        }
    }

    private void requestLinkingCode() {
        DeviceRegistrationState registrationState = getAppMode().getRegistrationState();

        // The stored state decides the path: LINKING refreshes the existing code, and any other
        // state signs a new payload.
        if (registrationState == DeviceRegistrationState.LINKING) {
            // in this case we need just to update the code
            updateLinkingCode();
        } else {
            new AsyncTask<Void, Void, OperationResult<String>>() {

                private String deviceName;

                protected void onPreExecute() {
                    super.onPreExecute();
                    // The device name is computed on the UI thread and captured for
                    // doInBackground, where signPayload turns it into the linking code.
                    deviceName = getDeviceName();
                    inProgress = true;
                    showProgress(getString(R.string.msg_generating_your_personal_linking_code));
                }

                @Override
                protected OperationResult<String> doInBackground(Void... voids) {
                    CoreController coreController = getAppMode();

                    try {
                        // Exceptions are captured into OperationResult, so onPostExecute on the UI
                        // thread decides what to show and nothing is thrown across threads.
                        String linkingCode = coreController.signPayload(deviceName);
                        return new OperationResult<>(linkingCode);
                    } catch (Exception ex) {
                        CrashLogger.logError(TAG, ex);
                        return new OperationResult<>(ex);
                    }
                }

                protected void onPostExecute(OperationResult<String> linkingCodeResult) {
                    super.onPostExecute(linkingCodeResult);
                    inProgress = false;
                    hideProgress();

                    if (linkingCodeResult.isSuccessful()) {
                        // The code is persisted with apply (asynchronous write) and displayed. The
                        // state is then set to LINKING so the next button press goes through
                        // updateLinkingCode.
                        linkingToken = linkingCodeResult.getValue();
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        preferences.edit().putString("linkingToken", linkingToken).apply();
                        // show the code
                        linkingCodeView.setText(linkingToken);

                        getAppMode().setRegistrationState(DeviceRegistrationState.LINKING);
                        // Only a registered device gets up navigation disabled and the button
                        // relabelled as refresh.
                        if (isRegistered()) {
                            ActionBar actionBar = getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setDisplayHomeAsUpEnabled(false);
                                actionBar.setHomeButtonEnabled(false);
                                invalidateOptionsMenu();
                            }
                            refreshButton.setText(getString(R.string.btn_refresh_linking_code));
                        }
                    } else {
                        Throwable cause = linkingCodeResult.getException();
                        // A missing server connection shows a fixed message, and any other failure
                        // shows the exception's own message.
                        if (cause instanceof NoConnectToServerException) {
                            Toast.makeText(LinkDevToParentAccActivity.this, R.string.err_connection_required, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(LinkDevToParentAccActivity.this, cause.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }.executeOnExecutor(executor);
        }
    }

    /**
     * Follows the same flow as the first request but calls refreshLinkingCode, leaves the
     * registration state unchanged, and disables up navigation whether or not the device is
     * registered.
     */
    private void updateLinkingCode() {
        new AsyncTask<Void, Void, OperationResult<String>>() {

            protected void onPreExecute() {
                super.onPreExecute();
                inProgress = true;
                showProgress(getString(R.string.msg_updating_linking_code));
            }

            @Override
            protected OperationResult<String> doInBackground(Void... params) {
                CoreController coreController = getAppMode();

                try {
                    // Refreshing asks the server for a new code rather than signing a new payload.
                    String linkingCode = coreController.refreshLinkingCode();
                    return new OperationResult<>(linkingCode);
                } catch (Exception ex) {
                    CrashLogger.logError(TAG, ex);
                    return new OperationResult<>(ex);
                }
            }

            protected void onPostExecute(OperationResult<String> payloadResult) {
                super.onPostExecute(payloadResult);
                inProgress = false;
                hideProgress();

                if (payloadResult.isSuccessful()) {
                    linkingToken = payloadResult.getValue();

                    // set linking code to SharedPreferences
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    preferences.edit().putString("linkingToken", linkingToken).apply();
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(false);
                        actionBar.setHomeButtonEnabled(false);
                        invalidateOptionsMenu();
                    }
                    linkingCodeView.setText(linkingToken);
                } else {
                    Throwable cause = payloadResult.getException();
                    if (cause instanceof NoConnectToServerException) {
                        Toast.makeText(LinkDevToParentAccActivity.this, R.string.err_connection_required, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LinkDevToParentAccActivity.this, cause.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }.executeOnExecutor(executor);
    }

    /**
     * Synchronized on the activity. The dialog is shown only if it is not already visible and the
     * activity is not finishing. A null message keeps the previous text, and any error is
     * swallowed.
     */
    private synchronized void showProgress(final String message) {
        try {
            if (progressDialog != null) {
                if (!progressDialog.isShowing() && !isFinishing()) {
                    if (message != null) {
                        progressDialog.setMessage(message);
                    }
                    progressDialog.show();
                }
            }
        } catch (Throwable ex) {
            //ignoring
        }
    }

    /**
     * Mirrors showProgress: it dismisses only a visible dialog on a non-finishing activity and
     * swallows errors.
     */
    private synchronized void hideProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Throwable ex) {
            //ignoring
        }
    }

    /**
     * Example: manufacturer "Acme" with model "Acme X1" gives "Acme X1", and "acme" with model
     * "Z9" gives "Acme Z9". startsWith is case-sensitive, so "acme" with model "Acme X1" gives
     * "Acme Acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty input gives "". Only the first character is changed, and the rest keeps its
     * case.
     */
    private static String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it gets the same reset logic as the back
            // key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both values are restored in onCreate, where a true in_progress re-shows the dialog.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("linkingToken", linkingToken);
        outState.putBoolean("in_progress", inProgress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    @Override
    public void onBackPressed() {
        // The refresh button is disabled before leaving so no new request starts during exit.
        // Neither branch re-enables it.
        refreshButton.setEnabled(false);

        // A plain back is used when the device is not registered or is still LINKING. A registered
        // device in any other state is reset before the screen closes.
        if (!isRegistered() || getAppMode().getRegistrationState() == DeviceRegistrationState.LINKING) {
            super.onBackPressed();
        } else {
            resetLinkingAndExit();
        }
    }

    /**
     * logUnregisteredModeSelected runs off the UI thread on AsyncTask's default executor, not this
     * activity's executor. The screen finishes only after it returns.
     */
    private void resetLinkingAndExit() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(getString(R.string.reset_mode_message));
            }

            @Override
            protected Void doInBackground(Void... voids) {
                logUnregisteredModeSelected();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgress();
                finish();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                hideProgress();
            }

        }.execute();
    }
}
