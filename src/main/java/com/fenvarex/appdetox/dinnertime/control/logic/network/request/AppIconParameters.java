/*
 * Holds the values for an app icon request: the application id, the app's last-modified time and
 * the icon size in pixels. Each constructor first sets the size from the
 * device_status_app_icon_size dimension, read through the application context, and the overloads
 * that take imgSize then overwrite it.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request;

import android.content.Context;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppIconParameters {
    /**
     * Sentinel for an unknown last-modified time; it stays in place until a constructor or setter
     * sets a real one.
     */
    public static final long INCORRECT_APP_LAST_MODIFIED_GMT = -1L;
    private long applicationId;
    private long appLastModifiedGmt = INCORRECT_APP_LAST_MODIFIED_GMT;
    private int imgSize;
    /**
     * Empty companion holder; its constructor takes an unused marker argument.
     */
    public static final AppIconParameters.Companion Companion = new AppIconParameters.Companion((DefaultConstructorMarker)null);

    public final long getApplicationId() {
        return this.applicationId;
    }

    public final void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    public AppIconParameters() {
        // The application context must exist before any instance is made, since the size is read
        // from its resources.
        Context context = DinnerTimePlusApplication.getContext();
        this.imgSize = context.getResources().getDimensionPixelSize(R.dimen.device_status_app_icon_size);
    }

    public AppIconParameters(long applicationId) {
        Context context = DinnerTimePlusApplication.getContext();
        this.imgSize = context.getResources().getDimensionPixelSize(R.dimen.device_status_app_icon_size);
        this.applicationId = applicationId;
    }

    public AppIconParameters(long applicationId, int imgSize) {
        Context context = DinnerTimePlusApplication.getContext();
        this.imgSize = context.getResources().getDimensionPixelSize(R.dimen.device_status_app_icon_size);
        this.applicationId = applicationId;
        // Replaces the size read from resources just above, so the caller's size is the one kept.
        this.imgSize = imgSize;
    }

    /**
     * Called with two longs, such as (5L, 1000L), this overload sets the last-modified time, while
     * (5L, 48) resolves to the int overload and sets the size instead.
     */
    public AppIconParameters(long applicationId, long appLastModifiedGmt) {
        Context context = DinnerTimePlusApplication.getContext();
        this.imgSize = context.getResources().getDimensionPixelSize(R.dimen.device_status_app_icon_size);
        this.applicationId = applicationId;
        this.appLastModifiedGmt = appLastModifiedGmt;
    }

    public AppIconParameters(long applicationId, long appLastModifiedGmt, int imgSize) {
        Context context = DinnerTimePlusApplication.getContext();
        this.imgSize = context.getResources().getDimensionPixelSize(R.dimen.device_status_app_icon_size);
        this.applicationId = applicationId;
        this.appLastModifiedGmt = appLastModifiedGmt;
        this.imgSize = imgSize;
    }

    public final long getAppLastModifiedGmt() {
        return this.appLastModifiedGmt;
    }

    public final void setAppLastModifiedGmt(long appLastModifiedGmt) {
        this.appLastModifiedGmt = appLastModifiedGmt;
    }

    public final int getImgSize() {
        return this.imgSize;
    }

    public final void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
