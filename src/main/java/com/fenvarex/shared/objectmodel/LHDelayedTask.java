/*
 * ORMLite row for a deferred task, stored as a class name plus a JSON payload under a generated
 * numeric id.
 */
package com.fenvarex.shared.objectmodel;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = LHDelayedTask.TABLE_NAME)
public class LHDelayedTask {
    public static final String TABLE_NAME = "delayed_tasks";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CLASS_NAME = "class_name";
    public static final String COLUMN_JSON = "json";

    /**
     * Indexed column, which speeds up queries that filter on the class name.
     */
    @DatabaseField(columnName = COLUMN_CLASS_NAME, index = true)
    public String className;

    /**
     * LONG_STRING stores the payload as text, so it is not held to ORMLite's default string column
     * width.
     */
    @DatabaseField(columnName = COLUMN_JSON, dataType = DataType.LONG_STRING)
    public String json;

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    public long id;
}
