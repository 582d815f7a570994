/*
 * Maps rows of the time_limit table through ORMLite annotations. Each row pairs a required
 * restrictions ID string with an integer count of saved restrictions.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = LHSavedRestrictions.TABLE_NAME)
public class LHSavedRestrictions {
  public static final String TABLE_NAME = "time_limit";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_RESTRICTIONS_ID = "restrictions_id";
  public static final String COLUMN_SAVED_RESTRICTIONS = "saved_restrictions";
  public static final String DEVICE_PREFIX = "d";
  public static final String APPLICATION_PREFIX = "a";

  @DatabaseField(columnName = COLUMN_ID, generatedId = true)
  public long id;

  @DatabaseField(canBeNull = false, columnName = COLUMN_RESTRICTIONS_ID)
  public String restrictionsId;

  /**
   * The column is non-null and defaults to 0 when a row is inserted without a value.
   */
  @DatabaseField(defaultValue = "0", canBeNull = false, columnName = COLUMN_SAVED_RESTRICTIONS)
  public int savedRestrictions;
}
