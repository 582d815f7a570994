/*
 * Deprecated ORMLite row holding one start and end pair for each restriction type. BED_TIME is the
 * only Type value, and the unique type column allows at most one row per value.
 */
package com.fenvarex.shared.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("unused")
@DatabaseTable(tableName = LHTimePeriodUsageRestriction.TABLE_NAME)
@Deprecated
public class LHTimePeriodUsageRestriction {
	public static final String TABLE_NAME = "time_period_restrictions";
	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_START = "start_time";
	public static final String COLUMN_END = "end_time";
	
	public static enum Type {
		BED_TIME
	}
	
	@DatabaseField(columnName = COLUMN_ID, canBeNull = false, generatedId = true)
	public int id;
	
	/**
	 * unique and uniqueIndex make the database reject a second row with the same type.
	 */
	@DatabaseField(columnName = COLUMN_TYPE, uniqueIndex = true, canBeNull = false, unique = true)
	public Type type;
	
	/**
	 * Both times default to 0 in the column and cannot be null.
	 */
	@DatabaseField(columnName = COLUMN_START, canBeNull = false, defaultValue = "0")
	public int startTime;
	
	@DatabaseField(columnName = COLUMN_END, canBeNull = false, defaultValue = "0")
	public int endTime;
}
