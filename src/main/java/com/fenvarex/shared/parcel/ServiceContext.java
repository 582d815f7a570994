/*
 * Parcelable snapshot of a running service: an app name and start time, the package, label and
 * process id, and four flags, held in private fields with no setters. writeToParcel emits the
 * fields in a fixed sequence, and CREATOR reads them back in that same sequence, using ParcelUtils
 * for the booleans. Since a Parcel carries no field names, the types must match position by
 * position.
 */
package com.fenvarex.shared.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelUtils;

public final class ServiceContext implements Parcelable {

    private String appName;
    private long startedAt;

    private String packageName;
    private String label;
    private long processId;
    private boolean foreground;
    private boolean sticky;
    private boolean persistent;
    private boolean restricted;


    /**
     * The parameter order ends with foreground, restricted, sticky, persistent, which differs from
     * the parcel order foreground, sticky, persistent, restricted; callers must pass the flags to
     * match this signature.
     */
    public ServiceContext(String appName, long startedAt, String packageName, String label, long processId, boolean foreground, boolean restricted, boolean sticky, boolean persistent) {
        this.appName = appName;
        this.startedAt = startedAt;
        this.packageName = packageName;
        this.label = label;
        this.processId = processId;
        this.foreground = foreground;
        this.restricted = restricted;
        this.sticky = sticky;
        this.persistent = persistent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeLong(this.startedAt);

        dest.writeString(this.packageName);
        dest.writeString(this.label);
        dest.writeLong(this.processId);

        // The flags go out as foreground, sticky, persistent, restricted. Changing this order
        // without changing fromParcel to match would shift each flag into another field.
        ParcelUtils.writeBoolean(dest, this.foreground);
        ParcelUtils.writeBoolean(dest, this.sticky);
        ParcelUtils.writeBoolean(dest, this.persistent);
        ParcelUtils.writeBoolean(dest, this.restricted);
    }

    public static final Creator<ServiceContext> CREATOR = new Creator<ServiceContext>() {
        @Override
        public ServiceContext createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        // Reads the flags in the same order writeToParcel writes them
        private ServiceContext fromParcel(Parcel source) {
            String appName = source.readString();
            long startedAt = source.readLong();

            String packageName = source.readString();
            String label = source.readString();
            long processId = source.readLong();

            boolean foreground = ParcelUtils.readBoolean(source);
            boolean sticky = ParcelUtils.readBoolean(source);
            boolean persistent = ParcelUtils.readBoolean(source);
            boolean restricted = ParcelUtils.readBoolean(source);


            // The arguments are reordered here to fit the constructor signature: restricted, which
            // is read last, is passed before sticky and persistent.
            return new ServiceContext(appName, startedAt, packageName, label, processId, foreground, restricted, sticky, persistent);
        }

        @Override
        public ServiceContext[] newArray(int size) {
            return newServiceContextArray(size);
        }

        private ServiceContext[] newServiceContextArray(int size) {
            return new ServiceContext[size];
        }
    };
}
