/*
 * Routes per-device UI updates to the monitor fragment shown under a device's root view. Each
 * public method wraps its change in a callback and passes it to withMonitor. withMonitor uses the
 * inherited withRootView to reach that device's root view, then runs the callback on the first
 * fragment there that implements KidDeviceMonitorView; if none does, nothing happens. showMonitor,
 * updateDeviceState and updateBreakState switch the same panels in different combinations, so the
 * latest of them decides what a device's monitor shows. The visibility ints are Android View
 * constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreaksResourceProvider;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreaksResourceProviderImpl;
import com.fenvarex.appdetox.dinnertimeplus.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KidDeviceMonitorPresenter extends KidDeviceScreenBase implements DeviceListView {
    /**
     * Supplies the break state text and icon, and is used only by updateBreakState.
     */
    private final KidBreaksResourceProvider breakResourceProvider = new KidBreaksResourceProviderImpl();

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public KidDeviceMonitorPresenter(KidDevicesView kidDevicesView) {
        super(kidDevicesView);
    }

    @Override
    public void showMonitor(final ConsolidatedDevice device) {
        // A null device makes this a no-op.
        if (device != null) {
            withMonitor(device.getDeviceId(), (Function1<? super KidDeviceMonitorView, Unit>) new Function1<KidDeviceMonitorView, Unit>() {
                @Override
                public final Unit invoke(final KidDeviceMonitorView kidDeviceMonitorView) {
                    Intrinsics.checkParameterIsNotNull(kidDeviceMonitorView, "kidDeviceMonitorView");
                    // Hides the no-app and offline panels (8 = GONE) and shows the running-app
                    // info and close button (0 = VISIBLE).
                    kidDeviceMonitorView.setNoAppRunningVisibility(8);
                    kidDeviceMonitorView.setOfflineDeviceStateVisibility(8);
                    kidDeviceMonitorView.setRunningAppInfoVisibility(0);
                    kidDeviceMonitorView.setCloseRunningAppButtonVisibility(0);
                    // The listener runs after the next layout pass, when the name view has real
                    // dimensions, and then removes itself so it fires only once.
                    final ViewTreeObserver observer = kidDeviceMonitorView.getRunningAppNameViewTreeObserver();
                    observer.addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int nameHeight = kidDeviceMonitorView.getRunningAppNameHeight();
                            int nameWidth = kidDeviceMonitorView.getRunningAppNameWidth();
                            int maxLines;

                            // Example: height 120 and width 40 give 120 / 40 = 3 lines, while
                            // height 30 and width 40 give 0, which is clamped to 1. If either
                            // dimension is still 0 (not yet measured), the line count is left
                            // alone.
                            if (nameHeight > 0 && nameWidth > 0) {
                                maxLines = nameHeight / nameWidth;
                                if (maxLines < 1) {
                                    maxLines = 1;
                                }
                                kidDeviceMonitorView.setRunningAppNameMaxLines(maxLines);
                            }
                            // Calls on a ViewTreeObserver that is no longer alive throw
                            // IllegalStateException, hence the check. removeOnGlobalLayoutListener
                            // exists from API 16, and older levels use the deprecated name.
                            if (observer.isAlive()) {
                                if (Build.VERSION.SDK_INT >= 16) {
                                    observer.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this);
                                } else {
                                    observer.removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this);
                                }
                            }
                        }
                    });
                    // The name is set only when both the last activity and its display name exist;
                    // otherwise the view keeps its previous text.
                    RecentRunningAppInfo lastActivity = device.getLastKidDeviceActivity();
                    if (lastActivity != null) {
                        String appName = lastActivity.getDisplayName();
                        if (appName != null) {
                            kidDeviceMonitorView.setRunningAppName(appName);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void hideMonitor(long deviceId) {
        withMonitor(deviceId, (Function1<? super KidDeviceMonitorView, Unit>) new Function1<KidDeviceMonitorView, Unit>() {
            @Override
            public final Unit invoke(KidDeviceMonitorView kidDeviceMonitorView) {
                Intrinsics.checkParameterIsNotNull(kidDeviceMonitorView, "kidDeviceMonitorView");
                // 4 = INVISIBLE hides only the close button but keeps its layout space, unlike
                // GONE.
                kidDeviceMonitorView.setCloseRunningAppButtonVisibility(4);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void updateDeviceState(final ConsolidatedDevice device) {
        if (device != null) {
            withMonitor(device.getDeviceId(), (Function1<? super KidDeviceMonitorView, Unit>) new Function1<KidDeviceMonitorView, Unit>() {
                @Override
                public final Unit invoke(KidDeviceMonitorView kidDeviceMonitorView) {
                    Intrinsics.checkParameterIsNotNull(kidDeviceMonitorView, "kidDeviceMonitorView");
                    // The base state hides the running-app panel (8) and shows the no-app panel
                    // (0) with the device state text. A null state icon leaves the previous icon
                    // in place.
                    kidDeviceMonitorView.setRunningAppInfoVisibility(8);
                    kidDeviceMonitorView.setNoAppRunningVisibility(0);
                    kidDeviceMonitorView.setDeviceState(device.getDeviceStateAsText());
                    Drawable stateIcon = device.generateDeviceStateIconForMonitorState();
                    if (stateIcon != null) {
                        kidDeviceMonitorView.setRunningAppStateIcon(stateIcon);
                    }
                    RecentRunningAppInfo lastActivity = device.getLastKidDeviceActivity();
                    if (lastActivity != null) {
                        // For activity within the last 24 hours, the no-app panel is swapped for
                        // the offline panel. It shows "last seen" text built from the app name (""
                        // when null) and the duration formatted by TimeUtils.formatMinutes; the
                        // long duration is cast to int first.
                        if (device.isHadActivityInLast24Hours()) {
                            long _lastAppDuration = device.getLastLaunchedAppDurationMinutes();
                            Context context = DinnerTimePlusApplication.getContext();
                            String readableTime = TimeUtils.formatMinutes(context, (int) _lastAppDuration);
                            KidDeviceMonitorPresenter kidDeviceMonitorPresenter = KidDeviceMonitorPresenter.this;
                            int resId = R.string.last_seen_app_text_wo_mins;
                            Object[] objArr = new Object[2];
                            String appName = lastActivity.getDisplayName();
                            if (appName == null) {
                                appName = "";
                            }
                            objArr[0] = appName;
                            objArr[1] = readableTime;
                            String lastSeenText = kidDeviceMonitorPresenter.getFormattedRes(resId, objArr);
                            kidDeviceMonitorView.setNoAppRunningVisibility(8);
                            kidDeviceMonitorView.setOfflineDeviceStateVisibility(0);
                            kidDeviceMonitorView.setOfflineAppName(lastSeenText);
                        }
                        // Any non-null last activity returns here, so the offline panel stays as
                        // set above, or as it was if there was no recent activity. Only a missing
                        // last activity reaches the hide below.
                        if (lastActivity != null) {
                            return Unit.INSTANCE;
                        }
                    }
                    kidDeviceMonitorView.setOfflineDeviceStateVisibility(8);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void updateBreakState(final ConsolidatedDevice device) {
        if (device != null) {
            withMonitor(device.getDeviceId(), (Function1<? super KidDeviceMonitorView, Unit>) new Function1<KidDeviceMonitorView, Unit>() {
                @Override
                public final Unit invoke(KidDeviceMonitorView kidDeviceMonitorView) {
                    Intrinsics.checkParameterIsNotNull(kidDeviceMonitorView, "kidDeviceMonitorView");
                    // The no-app panel is reused to show the break state: text and icon come from
                    // the provider, and the offline and running-app panels are hidden. A null icon
                    // keeps the previous one.
                    kidDeviceMonitorView.setDeviceState(breakResourceProvider.getBreakTypeStateText(device));
                    kidDeviceMonitorView.setOfflineDeviceStateVisibility(8);
                    kidDeviceMonitorView.setRunningAppInfoVisibility(8);
                    kidDeviceMonitorView.setNoAppRunningVisibility(0);
                    Drawable icon = breakResourceProvider.getBreakIconDrawable(device);
                    if (icon != null) {
                        kidDeviceMonitorView.setRunningAppStateIcon(icon);
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void setMonitorIcon(long deviceId, long breakId, final Bitmap iconBitmap) {
        // checkParameterIsNotNull throws if the bitmap is null, before any view is touched.
        Intrinsics.checkParameterIsNotNull(iconBitmap, "iconBitmap");
        applyToMonitor(deviceId, breakId, true, (Function1<? super KidDeviceMonitorView, Unit>) new Function1<KidDeviceMonitorView, Unit>() {
            @Override
            public final Unit invoke(KidDeviceMonitorView receiver) {
                // The main icon goes to the running-app icon view.
                receiver.setRunningAppIcon(iconBitmap);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void setMonitorSecondaryIcon(long deviceId, long breakId, final Bitmap iconBitmap) {
        Intrinsics.checkParameterIsNotNull(iconBitmap, "iconBitmap");
        applyToMonitor(deviceId, breakId, false, (Function1<? super KidDeviceMonitorView, Unit>) new Function1<KidDeviceMonitorView, Unit>() {
            @Override
            public final Unit invoke(KidDeviceMonitorView receiver) {
                // The secondary icon goes to the offline-app icon view.
                receiver.setOfflineAppIcon(iconBitmap);
                return Unit.INSTANCE;
            }
        });
    }

    private final void applyToMonitor(long deviceId, long breakId, final boolean isMainIcon, final Function1<? super KidDeviceMonitorView, Unit> action) {
        withMonitor(deviceId, (Function1<? super KidDeviceMonitorView, Unit>) new Function1<KidDeviceMonitorView, Unit>() {
            @Override
            public final Unit invoke(KidDeviceMonitorView kidDeviceMonitorView) {
                // Both branches currently apply the same update
                if (isMainIcon) {
                    action.invoke(kidDeviceMonitorView);
                } else if (!isMainIcon) {
                    action.invoke(kidDeviceMonitorView);
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void setMonitorSize(long deviceId, final int width, final int height) {
        withMonitor(deviceId, (Function1<? super KidDeviceMonitorView, Unit>) new Function1<KidDeviceMonitorView, Unit>() {
            @Override
            public final Unit invoke(KidDeviceMonitorView kidDeviceMonitorView) {
                kidDeviceMonitorView.setTimeLimitsBackgroundResource(width);
                kidDeviceMonitorView.setTimeLimitsImageResource(height);
                return Unit.INSTANCE;
            }
        });
    }

    // Applies the action to the first monitor fragment of the device's root view
    private final void withMonitor(long deviceId, final Function1<? super KidDeviceMonitorView, Unit> action) {
        withRootView(deviceId, (Function1<? super KidDeviceRootView, Unit>) new Function1<KidDeviceRootView, Unit>() {
            @Override
            public final Unit invoke(KidDeviceRootView kidDeviceRootView) {
                // The loop stops at the first matching fragment, so any later monitor fragments
                // are untouched. An empty fragment list is a no-op.
                for (Fragment fragment : kidDeviceRootView.getFragments()) {
                    if (fragment instanceof KidDeviceMonitorView) {
                        action.invoke((KidDeviceMonitorView) fragment);
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
