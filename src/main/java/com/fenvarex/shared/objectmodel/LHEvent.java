/*
 * ORMLite row recording one event under a generated id: a type string, a parameters string and a
 * timestamp. The three string constants give type values for a device start and an app start or
 * stop.
 */
package com.fenvarex.shared.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = LHEvent.TABLE_NAME)
public class LHEvent {
    public static final String TABLE_NAME = "event";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_PARAMS = "params";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    public static final String DEVICE_STARTED = "DeviceStarted";
    public static final String APPLICATION_STARTED = "AppStarted";
    public static final String APPLICATION_STOPPED = "AppStopped";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    public long id;

    /**
     * Meant to hold one of the type constants, for example "AppStarted", though the column takes
     * any string.
     */
    @DatabaseField(columnName = COLUMN_TYPE)
    public String type;   // Event type

    /**
     * Stored as a plain string column, with no format enforced by this class.
     */
    @DatabaseField(columnName = COLUMN_PARAMS)
    public String params;


    @DatabaseField(columnName = COLUMN_TIMESTAMP)
    public long timestamp; // Event timestamp
}
