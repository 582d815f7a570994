/*
 * ORMLite entity for the table usage_restrictions, holding one string column of restriction JSON
 * and an optional link to an LHApplication row.
 */
package com.fenvarex.shared.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = LHUsageTimeRestrictions.TABLE_NAME)
public class LHUsageTimeRestrictions {

    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_USAGE_RESTRICTIONS = "usage_r_json";
    public final static String COLUMN_APPLICATION_ID = "application_id";
    public static final String TABLE_NAME = "usage_restrictions";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    public long id;

    @DatabaseField(columnName = COLUMN_USAGE_RESTRICTIONS)
    public String usageRestrictionsJSON;

    /**
     * Stored as the application's id; foreignAutoRefresh makes ORMLite load the full LHApplication
     * whenever this row is queried.
     */
    @DatabaseField(columnName = COLUMN_APPLICATION_ID, canBeNull = true, foreign = true, foreignAutoRefresh = true)
    public LHApplication application;

}
