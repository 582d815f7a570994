/*
 * ORMLite row for an app usage interval. Its key is a random string rather than a generated
 * number, and start time and the sent flag are indexed. The id column is not generated, so a
 * caller must set uid, for example from newUid, before the row is stored.
 */
package com.fenvarex.shared.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = LHUsageReportV2.TABLE_NAME)
public class LHUsageReportV2 {
    public static final String TABLE_NAME = "app_usage_report_v2";

    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_APP_ID = "app_id";
    public static final String COLUMN_TIMESTAMP_START = "start_time";
    public static final String COLUMN_TIMESTAMP_END = "end_time";

    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_PACKAGE_NAME = "package_id";
    public static final String COLUMN_SENT = "is_sent";

    @DatabaseField(columnName = COLUMN_UID, id = true)
    public String uid;

    @DatabaseField(columnName = COLUMN_APP_ID)
    public long appId;

    @DatabaseField(columnName = COLUMN_APP_NAME)
    public String appName;

    @DatabaseField(columnName = COLUMN_PACKAGE_NAME)
    public String packageName;

    /**
     * Indexed to speed up queries that filter or sort on start time.
     */
    @DatabaseField(columnName = COLUMN_TIMESTAMP_START, index = true)
    public long startTime;

    /**
     * Nullable, so a row can exist without an end time.
     */
    @DatabaseField(columnName = COLUMN_TIMESTAMP_END, canBeNull = true)
    public Long endTime;

    /**
     * Indexed, which speeds up queries that select rows by whether they were sent.
     */
    @DatabaseField(columnName = COLUMN_SENT, index = true)
    public boolean sent;

    /**
     * Removes the hyphens from a random UUID's 36-character text form, leaving 32 hexadecimal
     * characters.
     */
    public static String newUid() {
        String uid = UUID.randomUUID().toString();
        uid = uid.replaceAll("-", "");
        return uid;
    }
}
