/*
 * ORMLite row that keeps elapsed usage time for one application together with a day string and a
 * last-checked time. The application is a foreign key to LHApplication's app id column. Because
 * foreignAutoRefresh is false, a loaded counter's application holds only that id until it is
 * refreshed separately.
 */
package com.fenvarex.shared.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = LHUsageTimeCounter.TABLE_NAME)
public class LHUsageTimeCounter {
	public static final String TABLE_NAME = "usage_time_counters";
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_APPLICATION_ID = "application_id";
	public static final String COLUMN_DAY_OF_WEEK = "current_day_of_week";
	public static final String COLUMN_ELAPSED_TIME = "elapsed_time";
    public static final String COLUMN_LAST_CHECKED_GMT = "last_checked_gmt";
	
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	public long id;
	
	@DatabaseField(columnName = COLUMN_APPLICATION_ID, canBeNull = true,
			foreign = true, foreignAutoRefresh = false, foreignColumnName = LHApplication.COLUMN_APP_ID)
	public LHApplication application;

	/**
	 * The field name and column name differ, so queries must use COLUMN_DAY_OF_WEEK; the value
	 * cannot be null.
	 */
	@DatabaseField(columnName = COLUMN_DAY_OF_WEEK, canBeNull = false)
	public String currentDate;
	
	/**
	 * Both counters default to 0 in the column when no value is given.
	 */
	@DatabaseField(columnName = COLUMN_ELAPSED_TIME, defaultValue = "0")
	public long elapsedTime;
	
	@DatabaseField(columnName = COLUMN_LAST_CHECKED_GMT, defaultValue = "0")
	public long lastCheckedGmt;
}
