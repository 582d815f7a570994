/*
 * ORMLite row of settings for one package, keyed by package name. It holds a dialer flag and three
 * options, each YES, NO or DEFAULT, stored by enum name. equals compares all five fields. hashCode
 * mixes only the name, report and allowed; since that is a subset of what equals checks, equal
 * objects still get equal hashes.
 */
package com.fenvarex.shared.objectmodel;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = LHPackageConfiguration.TABLE_NAME)
public class LHPackageConfiguration {
    public static final String TABLE_NAME = "package_configuration";

    public static final String COLUMN_PACKAGE_NAME = "package";
    public static final String COLUMN_REPORTED_TO_SERVER = "reported_to_server";
    public static final String COLUMN_IS_DIALER = "is_dialer";
    public static final String COLUMN_ALLOWED_FOR_KID = "allowed_for_kid";
    public static final String COLUMN_BLOCK_W_SYSTEM_ERROR = "block_w_system_error_window";

    /**
     * The package name is the primary key, so the table keeps one row per package.
     */
    @DatabaseField(columnName = COLUMN_PACKAGE_NAME, canBeNull = false, id = true)
    public String name;

    @DatabaseField(columnName = COLUMN_REPORTED_TO_SERVER, dataType = DataType.ENUM_STRING, canBeNull = false)
    public Option report;

    @DatabaseField(columnName = COLUMN_IS_DIALER, canBeNull = false)
    public boolean isDialer;

    @DatabaseField(columnName = COLUMN_ALLOWED_FOR_KID, dataType = DataType.ENUM_STRING, canBeNull = false)
    public Option allowed;

    /**
     * defaultValue gives this column DEFAULT when no value is supplied.
     */
    @DatabaseField(columnName = COLUMN_BLOCK_W_SYSTEM_ERROR, dataType = DataType.ENUM_STRING, canBeNull = false,
            defaultValue = "DEFAULT")
    public Option blockWSystemErrorWindow;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LHPackageConfiguration that = (LHPackageConfiguration) o;

        // equals is called on this object's fields directly, so a null name or option here throws
        // NullPointerException. Stored rows cannot hold nulls because of canBeNull=false.
        if (!name.equals(that.name)) return false;
        if (!report.equals(that.report)) return false;
        if (isDialer != that.isDialer)
            return false;
        if (!allowed.equals(that.allowed)) return false;
        return blockWSystemErrorWindow.equals(that.blockWSystemErrorWindow);

    }

    @Override
    public int hashCode() {
        // Enum names are hashed instead of the enums themselves, and String hashes are fixed by
        // their content, so the result does not vary between runs.
        int result = name.hashCode();
        result = 31 * result + report.name().hashCode();
        result = 31 * result + allowed.name().hashCode();
        return result;
    }

    public enum Option {
        YES,
        NO,
        DEFAULT
    }
}
