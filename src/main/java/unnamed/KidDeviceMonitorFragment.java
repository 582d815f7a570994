/*
 * Dashboard for one child's device. It shows a running-app card (icon, name, state icon, close
 * button), an offline card with an app name and icon, or a no-app-running card, plus buttons for
 * time limits, history, apps, report and the control view. onAttach keeps the host as a
 * DeviceMonitorNavigator if it implements that interface. onCreateView inflates the layout, stores
 * the widgets that change later, and wires each button to a navigator call carrying the id from
 * getDeviceUid. onViewCreated then tells the navigator the view exists, and the
 * KidDeviceMonitorView setters let a presenter decide what is shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class KidDeviceMonitorFragment extends DeviceFragment implements KidDeviceMonitorView {
    /**
     * clearCache empties this map when the view is destroyed. A null map means there is nothing to
     * clear.
     */
    private HashMap viewCache;

    /**
     * The host activity as a navigator. It is null when the host does not implement
     * DeviceMonitorNavigator, and every button handler then does nothing.
     */
    private DeviceMonitorNavigator navigator;
    /**
     * Kept as a field because the presenter can change this button's image and background after
     * creation. The history, apps and report buttons are only wired once.
     */
    private ImageButton timeLimitsImageButton;

    private ImageView runningAppIconImageView;

    private LinearLayout runningAppInfoLinearLayout;

    private RelativeLayout noAppRunningRelativeLayout;

    /**
     * Used twice: its click is wired in onCreateView, and setCloseRunningAppButtonVisibility shows
     * or hides it.
     */
    private ImageButton closeRunningAppImageButton;

    private ImageView runningAppStateIconImageView;

    private ImageView offlineAppIconImageView;

    private LinearLayout offlineDeviceStateLinearLayout;

    private TextView deviceStateTextView;

    /**
     * The running app's name label. Its size and tree observer are exposed so a caller can measure
     * it after layout and change its line limit.
     */
    private TextView runningAppNameTextView;

    private TextView offlineAppNameTextView;

    /**
     * Static accessor the anonymous click listeners use. They read the navigator when the click
     * happens instead of capturing it when the listener is created.
     */
    public static final DeviceMonitorNavigator navigatorOf(KidDeviceMonitorFragment kidDeviceMonitorFragment) {
        return kidDeviceMonitorFragment.navigator;
    }

    /**
     * Gives the click listeners the device id from the base class getDeviceUid. It is read again
     * on every click.
     */
    public static final long deviceIdOf(KidDeviceMonitorFragment kidDeviceMonitorFragment) {
        return kidDeviceMonitorFragment.getDeviceUid();
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // A host that is not a DeviceMonitorNavigator gives null here instead of a
        // ClassCastException.
        this.navigator = (DeviceMonitorNavigator) (!(context instanceof DeviceMonitorNavigator) ? null : context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        View view = layoutInflater.inflate(R.layout.fragment_kid_device_monitor, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // Each lookup goes through the Kotlin not-null check. If the layout lacks one of these
        // ids, onCreateView throws instead of leaving a null field for a later setter.
        ImageView runningAppIcon = (ImageView) view.findViewById(R.id.iv_device_monitor_running_app_icon);
        Intrinsics.checkExpressionValueIsNotNull(runningAppIcon, "view.iv_device_monitor_running_app_icon");
        this.runningAppIconImageView = runningAppIcon;
        TextView runningAppName = (TextView) view.findViewById(R.id.card_running_appname_text);
        Intrinsics.checkExpressionValueIsNotNull(runningAppName, "view.card_running_appname_text");
        this.runningAppNameTextView = runningAppName;
        LinearLayout runningAppInfo = (LinearLayout) view.findViewById(R.id.card_desc_running);
        Intrinsics.checkExpressionValueIsNotNull(runningAppInfo, "view.card_desc_running");
        this.runningAppInfoLinearLayout = runningAppInfo;
        LinearLayout offlineStatus = (LinearLayout) view.findViewById(R.id.offline_status_layout);
        Intrinsics.checkExpressionValueIsNotNull(offlineStatus, "view.offline_status_layout");
        this.offlineDeviceStateLinearLayout = offlineStatus;
        ImageView offlineAppIcon = (ImageView) view.findViewById(R.id.offline_app_icon);
        Intrinsics.checkExpressionValueIsNotNull(offlineAppIcon, "view.offline_app_icon");
        this.offlineAppIconImageView = offlineAppIcon;
        TextView offlineAppName = (TextView) view.findViewById(R.id.offline_card_running_appname_text);
        Intrinsics.checkExpressionValueIsNotNull(offlineAppName, "view.offline_card_running_appname_text");
        this.offlineAppNameTextView = offlineAppName;
        RelativeLayout noAppRunning = (RelativeLayout) view.findViewById(R.id.card_no_app_running);
        Intrinsics.checkExpressionValueIsNotNull(noAppRunning, "view.card_no_app_running");
        this.noAppRunningRelativeLayout = noAppRunning;
        ImageView stateIcon = (ImageView) view.findViewById(R.id.state_icon);
        Intrinsics.checkExpressionValueIsNotNull(stateIcon, "view.state_icon");
        this.runningAppStateIconImageView = stateIcon;
        TextView deviceState = (TextView) view.findViewById(R.id.device_state_text);
        Intrinsics.checkExpressionValueIsNotNull(deviceState, "view.device_state_text");
        this.deviceStateTextView = deviceState;
        ImageButton closeAppButton = (ImageButton) view.findViewById(R.id.btn_close_app);
        Intrinsics.checkExpressionValueIsNotNull(closeAppButton, "view.btn_close_app");
        this.closeRunningAppImageButton = closeAppButton;
        ImageButton timeLimitButton = (ImageButton) view.findViewById(R.id.btn_timelimit);
        Intrinsics.checkExpressionValueIsNotNull(timeLimitButton, "view.btn_timelimit");
        this.timeLimitsImageButton = timeLimitButton;
        // Read back through the uninitialized-property check before the listener is set. The check
        // passes because the field was assigned just above.
        ImageButton timeLimitsButton = this.timeLimitsImageButton;
        if (timeLimitsButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitsImageButton");
        }
        timeLimitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens time limits for this device. Without a navigator the click is ignored.
                DeviceMonitorNavigator navigator = KidDeviceMonitorFragment.navigatorOf(KidDeviceMonitorFragment.this);
                if (navigator != null) {
                    navigator.openTimeLimits(KidDeviceMonitorFragment.deviceIdOf(KidDeviceMonitorFragment.this));
                }
            }
        });
        ImageButton closeRunningAppButton = this.closeRunningAppImageButton;
        if (closeRunningAppButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeRunningAppImageButton");
        }
        closeRunningAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Starts the close-running-app flow for this device, which leads to the
                // confirmation dialog in the host.
                DeviceMonitorNavigator navigator = KidDeviceMonitorFragment.navigatorOf(KidDeviceMonitorFragment.this);
                if (navigator != null) {
                    navigator.openCloseRunningApp(KidDeviceMonitorFragment.deviceIdOf(KidDeviceMonitorFragment.this));
                }
            }
        });
        ((ImageButton) view.findViewById(R.id.btn_history)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The history, apps and report buttons are looked up only to attach listeners and
                // are not kept. Each forwards the same device id to its own navigator method.
                DeviceMonitorNavigator navigator = KidDeviceMonitorFragment.navigatorOf(KidDeviceMonitorFragment.this);
                if (navigator != null) {
                    navigator.openHistory(KidDeviceMonitorFragment.deviceIdOf(KidDeviceMonitorFragment.this));
                }
            }
        });
        ((ImageButton) view.findViewById(R.id.btn_apps)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeviceMonitorNavigator navigator = KidDeviceMonitorFragment.navigatorOf(KidDeviceMonitorFragment.this);
                if (navigator != null) {
                    navigator.openApps(KidDeviceMonitorFragment.deviceIdOf(KidDeviceMonitorFragment.this));
                }
            }
        });
        ((ImageButton) view.findViewById(R.id.btn_report)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeviceMonitorNavigator navigator = KidDeviceMonitorFragment.navigatorOf(KidDeviceMonitorFragment.this);
                if (navigator != null) {
                    navigator.openReport(KidDeviceMonitorFragment.deviceIdOf(KidDeviceMonitorFragment.this));
                }
            }
        });
        ((LinearLayout) view.findViewById(R.id.linear_layout_device_monitor_navigate_to_control_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeviceMonitorNavigator navigator = KidDeviceMonitorFragment.navigatorOf(KidDeviceMonitorFragment.this);
                if (navigator != null) {
                    // The whole control-view row is clickable, not just a button. It opens the
                    // control view for this device.
                    navigator.openControlView(KidDeviceMonitorFragment.deviceIdOf(KidDeviceMonitorFragment.this));
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The navigator is told only after the base onViewCreated has run. It receives the device
        // id so the host knows which device's monitor view now exists.
        super.onViewCreated(view, bundle);
        DeviceMonitorNavigator deviceMonitorNavigator = this.navigator;
        if (deviceMonitorNavigator != null) {
            deviceMonitorNavigator.onDeviceMonitorViewCreated(getDeviceUid());
        }
    }

    /**
     * The visibility setters pass View constants such as View.VISIBLE or View.GONE straight
     * through. Each throws the uninitialized-property exception if called before onCreateView has
     * stored its widget.
     */
    @Override
    public void setNoAppRunningVisibility(int visibility) {
        RelativeLayout relativeLayout = this.noAppRunningRelativeLayout;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAppRunningRelativeLayout");
        }
        relativeLayout.setVisibility(visibility);
    }

    @Override
    public void setOfflineDeviceStateVisibility(int visibility) {
        LinearLayout linearLayout = this.offlineDeviceStateLinearLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineDeviceStateLinearLayout");
        }
        linearLayout.setVisibility(visibility);
    }

    @Override
    public void setRunningAppInfoVisibility(int visibility) {
        LinearLayout linearLayout = this.runningAppInfoLinearLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runningAppInfoLinearLayout");
        }
        linearLayout.setVisibility(visibility);
    }

    @Override
    public void setCloseRunningAppButtonVisibility(int visibility) {
        ImageButton imageButton = this.closeRunningAppImageButton;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeRunningAppImageButton");
        }
        imageButton.setVisibility(visibility);
    }

    /**
     * A caller can add a layout listener here and read the label's height and width once it is
     * measured. Before layout, both getters return 0.
     */
    @Override
    public ViewTreeObserver getRunningAppNameViewTreeObserver() {
        TextView textView = this.runningAppNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runningAppNameTextView");
        }
        ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        Intrinsics.checkExpressionValueIsNotNull(viewTreeObserver, "runningAppNameTextView.viewTreeObserver");
        return viewTreeObserver;
    }

    /**
     * Height in pixels from the label's last layout pass.
     */
    @Override
    public int getRunningAppNameHeight() {
        TextView textView = this.runningAppNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runningAppNameTextView");
        }
        return textView.getHeight();
    }

    /**
     * Width in pixels from the last layout pass. It is 0 until the label has been laid out.
     */
    @Override
    public int getRunningAppNameWidth() {
        TextView textView = this.runningAppNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runningAppNameTextView");
        }
        return textView.getWidth();
    }

    /**
     * Limits how many lines the name may wrap to. For example, with maxLines 1 a long name stays
     * on a single line.
     */
    @Override
    public void setRunningAppNameMaxLines(int maxLines) {
        TextView textView = this.runningAppNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runningAppNameTextView");
        }
        textView.setMaxLines(maxLines);
    }

    /**
     * A null name fails the Kotlin parameter check before the label is touched.
     */
    @Override
    public void setRunningAppName(String appName) {
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        TextView textView = this.runningAppNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runningAppNameTextView");
        }
        textView.setText((CharSequence) appName);
    }

    /**
     * The caller supplies the bitmap; this method only displays it in the running-app card.
     */
    @Override
    public void setRunningAppIcon(Bitmap iconBitmap) {
        Intrinsics.checkParameterIsNotNull(iconBitmap, "iconBitmap");
        ImageView imageView = this.runningAppIconImageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runningAppIconImageView");
        }
        imageView.setImageBitmap(iconBitmap);
    }

    /**
     * Free text describing the device state, shown as given.
     */
    @Override
    public void setDeviceState(String state) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        TextView textView = this.deviceStateTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceStateTextView");
        }
        textView.setText((CharSequence) state);
    }

    /**
     * Sets the name shown in the offline card, separate from the running-app label.
     */
    @Override
    public void setOfflineAppName(String appName) {
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        TextView textView = this.offlineAppNameTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineAppNameTextView");
        }
        textView.setText((CharSequence) appName);
    }

    /**
     * Sets the icon for the offline card. A null bitmap fails the parameter check.
     */
    @Override
    public void setOfflineAppIcon(Bitmap iconBitmap) {
        Intrinsics.checkParameterIsNotNull(iconBitmap, "iconBitmap");
        ImageView imageView = this.offlineAppIconImageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineAppIconImageView");
        }
        imageView.setImageBitmap(iconBitmap);
    }

    /**
     * The state icon is a Drawable, unlike the two app icons, which are bitmaps.
     */
    @Override
    public void setRunningAppStateIcon(Drawable iconDrawable) {
        Intrinsics.checkParameterIsNotNull(iconDrawable, "iconDrawable");
        ImageView imageView = this.runningAppStateIconImageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("runningAppStateIconImageView");
        }
        imageView.setImageDrawable(iconDrawable);
    }

    /**
     * The time-limits button's image and background are set separately, each from a resource id.
     */
    @Override
    public void setTimeLimitsImageResource(int resId) {
        ImageButton imageButton = this.timeLimitsImageButton;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitsImageButton");
        }
        imageButton.setImageResource(resId);
    }

    @Override
    public void setTimeLimitsBackgroundResource(int resId) {
        ImageButton imageButton = this.timeLimitsImageButton;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeLimitsImageButton");
        }
        imageButton.setBackgroundResource(resId);
    }

    /**
     * Empties the view cache map if it exists; a null map is skipped.
     */
    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The base teardown runs first, then the cache is cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
