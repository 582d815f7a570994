/*
 * Android Parcelable event record carrying an event type, a parameter string and a timestamp, plus
 * source and detail strings that only the full constructor sets. The parcel format is the type's
 * enum name, then the parameters, then the timestamp. CREATOR rebuilds an event through the Parcel
 * constructor, which reads those three values in that order.
 */
package com.fenvarex.shared.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientEvent implements Parcelable {

    private EventType eventType;
    private String parameters;
    private long timestamp;
    private String source;
    private String detail;
    public static final Creator<ClientEvent> CREATOR = new Creator<ClientEvent>() {
        @Override
        public ClientEvent createFromParcel(Parcel source) {
            return new ClientEvent(source);
        }

        @Override
        public ClientEvent[] newArray(int size) {
            return new ClientEvent[size];
        }
    };

    public ClientEvent(Parcel in) {
        // valueOf needs the exact constant name written by writeToParcel; an unknown name throws
        // IllegalArgumentException.
        eventType = EventType.valueOf(in.readString());
        parameters = in.readString();
        timestamp = in.readLong();
    }

    public ClientEvent(EventType eventType, String parameters, long timestamp, String source, String detail) {
        this.eventType = eventType;
        this.parameters = parameters;
        this.timestamp = timestamp;
        this.source = source;
        this.detail = detail;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getParameters() {
        return parameters;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSource() {
        return source;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name(), not the server name, so renaming a constant changes the parcel format;
        // eventType must be non-null here.
        dest.writeString(eventType.name());
        dest.writeString(parameters);
        dest.writeLong(timestamp);
    }

    @Override
    public String toString() {
        return "ClientEvent{" +
                "type=" + eventType +
                ", parameters='" + parameters + '\'' +
                '}';
    }

    /**
     * Each constant carries a separate server-side name exposed by getServerName, for example
     * RUNNING_APPLICATION_CHANGED maps to "RunningAppChanged"; parceling does not use it.
     */
    public enum EventType {
        APPLICATION_STARTED("AppStarted"),
        APPLICATION_STOPPED("AppStopped"),
        DEVICE_STARTED("DeviceStarted"),
        RUNNING_APPLICATION_CHANGED("RunningAppChanged");

        private String serverName;

        EventType(String serverName) {
            this.serverName = serverName;
        }

        public String getServerName() {
            return serverName;
        }
    }
}
