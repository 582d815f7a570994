/*
 * Deprecated ORMLite row for one app usage interval. It holds the app id, name and package, a
 * start time, an optional end time and a sent flag. The table annotation uses a string literal
 * equal to TABLE_NAME rather than the constant.
 */
package com.fenvarex.shared.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "app_usage_report")
@Deprecated
public class LHUsageReport {
	public static final String TABLE_NAME = "app_usage_report";
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_APP_ID = "app_id";
	public static final String COLUMN_TIMESTAMP_START = "start_time";
	public static final String COLUMN_TIMESTAMP_END = "end_time";

    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_PACKAGE_NAME = "package_id";
    public static final String COLUMN_IS_SENT = "is_sent";
	
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	public long id;
	
	@DatabaseField(columnName = COLUMN_APP_ID)
	public long appId;

    @DatabaseField(columnName = COLUMN_APP_NAME)
    public String appName;

    @DatabaseField(columnName = COLUMN_PACKAGE_NAME)
    public String packageName;
	
	@DatabaseField(columnName = COLUMN_TIMESTAMP_START)
	public long startTime;
	
	/**
	 * A nullable Long, unlike startTime, so a row may be stored without an end time.
	 */
	@DatabaseField(columnName = COLUMN_TIMESTAMP_END, canBeNull = true)
	public Long endTime;

    /**
     * Marks whether the row has been sent; nothing in this class changes it.
     */
    @DatabaseField(columnName = COLUMN_IS_SENT)
    public boolean isSent;
}
