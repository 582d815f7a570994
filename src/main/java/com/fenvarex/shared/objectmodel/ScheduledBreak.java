/*
 * Describes a timed restriction window for one device, stored by ORMLite in
 * time_period_restrictions_v2 and converted to and from JSON by Gson through the @SerializedName
 * keys. Each break has a type, start and end values, a day string, an enabled flag, an optional
 * message and a set of permitted app ids, which LongHashSetDataPersister stores as a JSON array.
 * The two static factories build unsaved breaks with preset windows and days. The copy constructor
 * goes through the getters, so it inherits their null handling.
 */
package com.fenvarex.shared.objectmodel;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvarex.shared.objectmodel.persister.LongHashSetDataPersister;

import java.io.Serializable;
import java.util.HashSet;

@DatabaseTable(tableName = "time_period_restrictions_v2")
public class ScheduledBreak implements Serializable {
    public static final int COUNT_OF_ALLOWABLE_SCHEDULED_BREAKS = 8;
    /**
     * Equal to the int default, so a break from the no-arg constructor or from either factory
     * already carries this id.
     */
    public static final int DEFAULT_ID_FOR_NEW_SCHEDULED_BREAK = 0;
    public static final String DEFAULT_SCHEDULED_BREAK_NAME = "";
    /**
     * The bed-time preset has a start value larger than its end value (1320 > 420), while the
     * study preset keeps start below end (960 < 1080), so code reading startTime and endTime
     * cannot assume start <= end.
     */
    private static final int START_BED_TIME = 1320;
    private static final int END_BED_TIME = 420;

    private static final int START_STUDY_TIME = 960;
    private static final int END_STUDY_TIME = 1080;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DEVICE_ID = "device_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_DISPLAY_NAME = "display_name";
    public static final String COLUMN_START = "start_time";
    public static final String COLUMN_END = "end_time";
    public static final String COLUMN_APPLIED_DAYS = "applied_days";
    public static final String COLUMN_ENABLED = "enabled";
    public static final String COLUMN_DISPLAY_MESSAGE = "display_message";
    public static final String COLUMN_PERMITTED_APPS = "permitted_apps";

    /**
     * Primary key set by the caller, not generated by the database (id = true rather than
     * generatedId), so two breaks saved with the same id address the same row.
     */
    @SerializedName(value = "id")
    @DatabaseField(columnName = COLUMN_ID, canBeNull = false, id = true)
    public int id;

    @SerializedName(value = "deviceId")
    @DatabaseField(columnName = COLUMN_DEVICE_ID, canBeNull = false)
    public long deviceId;

    @SerializedName(value = "type")
    @DatabaseField(columnName = COLUMN_TYPE, canBeNull = false)
    public Type type;

    @SerializedName(value = "displayName")
    @DatabaseField(columnName = COLUMN_DISPLAY_NAME, canBeNull = false)
    public String displayName;

    @SerializedName(value = "startTime")
    @DatabaseField(columnName = COLUMN_START, canBeNull = false, defaultValue = "0")
    public int startTime;

    @SerializedName(value = "endTime")
    @DatabaseField(columnName = COLUMN_END, canBeNull = false, defaultValue = "0")
    public int endTime;

    @SerializedName(value = "appliedDays")
    @DatabaseField(columnName = COLUMN_APPLIED_DAYS, canBeNull = false)
    public String appliedDays;

    @SerializedName(value = "enabled")
    @DatabaseField(columnName = COLUMN_ENABLED, canBeNull = false)
    public boolean enabled;

    /**
     * The Gson key is "message" while the column is display_message; in a newly constructed object
     * the Java field starts as null.
     */
    @SerializedName(value = "message")
    @DatabaseField(columnName = COLUMN_DISPLAY_MESSAGE, canBeNull = true, defaultValue = "")
    public String displayMessage;

    /**
     * Saved through LongHashSetDataPersister as a JSON array string; a null set is kept as a null
     * column.
     */
    @SerializedName(value = "permittedApps")
    @DatabaseField(columnName = COLUMN_PERMITTED_APPS, canBeNull = true, persisterClass = LongHashSetDataPersister.class)
    public HashSet<Long> permittedApps;


    public ScheduledBreak() {
    }

    /**
     * Copies field by field through the getters. The type passes through Type.safeValue, so a null
     * type becomes BED_TIME in the copy. permittedApps is the same HashSet instance as the
     * origin's, so adding or removing ids on one changes both.
     */
    public ScheduledBreak(ScheduledBreak origin) {
        this.id = origin.getId();
        this.deviceId = origin.getDeviceId();
        this.type = origin.getType();
        this.displayName = origin.getDisplayName();
        this.startTime = origin.getStartTime();
        this.endTime = origin.getEndTime();
        this.appliedDays = origin.getAppliedDays();
        this.enabled = origin.isEnabled();
        this.displayMessage = origin.getDisplayMessage();
        this.permittedApps = origin.getPermittedApps();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Never returns null: a missing type reads as BED_TIME, even though the public field itself
     * may still hold null.
     */
    public Type getType() {
        return Type.safeValue(type);
    }

    public void setType(Type enumSafeValue) {
        this.type = enumSafeValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getAppliedDays() {
        return appliedDays;
    }

    public void setAppliedDays(String appliedDays) {
        this.appliedDays = appliedDays;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public HashSet<Long> getPermittedApps() {
        return permittedApps;
    }

    public void setPermittedApps(HashSet<Long> permittedApps) {
        this.permittedApps = permittedApps;
    }

    /**
     * Builds an unsaved SCHEDULED_BLOCK on the weekday names from DayOfWeek, with the study window
     * 960 to 1080. Because they are never set, id stays 0, enabled stays false and displayMessage
     * stays null. The exceptions set is stored as given, not copied.
     */
    public static ScheduledBreak generateScheduledBlock(long deviceId, String name, HashSet<Long> exceptions) {
        ScheduledBreak generatedBlock = new ScheduledBreak();

        generatedBlock.setDisplayName(name);
        generatedBlock.setAppliedDays(DayOfWeek.Companion.getWeekdayNames());
        generatedBlock.setType(Type.SCHEDULED_BLOCK);
        generatedBlock.setDeviceId(deviceId);
        generatedBlock.setStartTime(START_STUDY_TIME);
        generatedBlock.setEndTime(END_STUDY_TIME);

        generatedBlock.setPermittedApps(exceptions);
        return generatedBlock;
    }

    /**
     * Works like generateScheduledBlock, but with type BED_TIME, all day names and the window 1320
     * to 420, whose start exceeds its end.
     */
    public static ScheduledBreak generateBedTime(long deviceId, String name, HashSet<Long> exceptions) {
        ScheduledBreak generatedBlock = new ScheduledBreak();

        generatedBlock.setDisplayName(name);
        generatedBlock.setAppliedDays(DayOfWeek.Companion.getAllDayNames());
        generatedBlock.setType(Type.BED_TIME);
        generatedBlock.setDeviceId(deviceId);
        generatedBlock.setStartTime(START_BED_TIME);
        generatedBlock.setEndTime(END_BED_TIME);

        generatedBlock.setPermittedApps(exceptions);
        return generatedBlock;
    }


    public enum Type {
        BED_TIME,
        SCHEDULED_BLOCK;

        /**
         * Maps null to BED_TIME and returns any other value unchanged; getType relies on it.
         */
        public static Type safeValue(Type type) {
            if (type == null) {
                return BED_TIME;
            }
            return type;
        }
    }
}
