/*
 * Parcelable record of one client event: a type, a timestamp, and an optional payload and origin.
 * Events are built through the four-argument constructor or rebuilt from a Parcel through CREATOR.
 * Only type, parameters and timestamp are written to a Parcel, so a rebuilt event has null payload
 * and origin. The public constructor never sets parameters, so it is non-null only when read back
 * from a Parcel that carried it.
 */
package com.fenvarex.appdetox.common.fam.application;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientFAMEvent implements Parcelable {

    /**
     * Types of events.
     */
    public enum EventType {
        APPLICATION_STARTED("AppStarted"),
        APPLICATION_STOPPED("AppStopped"),

        DEVICE_STARTED("DeviceStarted"),

        RUNNING_APPLICATION_CHANGED("RunningAppChanged")
        ;

        /**
         * Label separate from the constant's name(); writeToParcel stores name(), not this value.
         */
        private String serverName;

        EventType(String serverName) {
            this.serverName = serverName;
        }

        public String getServerName() {
            return serverName;
        }
    }

    /**
     * Android uses this static field to rebuild events from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<ClientFAMEvent> CREATOR = new Creator<ClientFAMEvent>() {
        @Override
        public ClientFAMEvent createFromParcel(Parcel source) {
            return new ClientFAMEvent(source);
        }

        @Override
        public ClientFAMEvent[] newArray(int size) {
            return new ClientFAMEvent[size];
        }
    };

    //<editor-fold desc="Attributes">
    /**
     * Type of event.
     */
    private EventType type;

    /**
     * String describing parameters of event.
     */
    private String parameters;

    /**
     * Timestamp of event occurrence.
     */
    private long timestamp;

    /**
     * Payload for event.
     */
    private String payload;

    /**
     * Origin for event.
     */
    private String origin;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public ClientFAMEvent(Parcel in) {
        // Reads must follow the exact write order of writeToParcel; valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        type = EventType.valueOf(in.readString());
        parameters = in.readString();
        timestamp = in.readLong();
    }

    /**
     * Leaves parameters null, so a parcelled round trip writes and reads a null string there.
     */
    public ClientFAMEvent(EventType eventType, long timestamp, String payload, String origin) {

        this.type = eventType;

        this.timestamp = timestamp;

        this.payload = payload;

        this.origin = origin;
    }
    //</editor-fold>

    //<editor-fold desc="Getters">
    public EventType getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPayload() {
        return payload;
    }

    public String getOrigin() {
        return origin;
    }
    //</editor-fold>

    //<editor-fold desc="Parcelable implementation">
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type would throw NullPointerException here, so events built with a null type
        // cannot be parcelled.
        dest.writeString(type.name());
        dest.writeString(parameters);
        dest.writeLong(timestamp);
    }
    //</editor-fold>

    //<editor-fold desc="Object methods">
    @Override
    public String toString() {
        // Shows only type and parameters; timestamp, payload and origin are left out of the text.
        return "ClientEvent{" +
            "type=" + type +
            ", parameters='" + parameters + '\'' +
            '}';
    }
    //</editor-fold>
}
