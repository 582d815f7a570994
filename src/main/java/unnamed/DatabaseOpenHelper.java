/*
 * Creates and migrates the SQLite schema for the restriction and notification tables through
 * ORMLite, at schema version 2. A fresh database gets both tables in onCreate. An upgrade may drop
 * and rebuild the tables, then creates any table still missing. Creation failures in onCreate and
 * in the last step of onUpgrade are rethrown as RuntimeException, so opening the database fails.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHSavedRestrictions;

import java.sql.SQLException;

public class DatabaseOpenHelper extends OrmLiteSqliteOpenHelper {

	public DatabaseOpenHelper(final Context context) {
		super(context, "lhcontroldatabase.db", null, 2);
	}

	@Override
	public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		// A failed create is logged when logging is on and then rethrown, so the open fails
		// instead of leaving a database without tables.
		try {
			if (DebugConfig.isLogEnabled()) {
				LogDispatcher.info("DatabaseOpenHelper", "database onCreate");
			}
			createAllTables(connectionSource);
		} catch (SQLException e) {
			if (DebugConfig.isLogEnabled()) {
				LogDispatcher.debug("DatabaseOpenHelper", "Can't create database", e);
			}
			throw new RuntimeException(e);
		}
	}

	private void createAllTables(final ConnectionSource connectionSource) throws SQLException {
		createTable(connectionSource, LHSavedRestrictions.class);
		createTable(connectionSource, LHDeviceNotification.class);
	}


	private void dropAllTables(final ConnectionSource connectionSource) throws SQLException {
		dropTable(connectionSource, LHSavedRestrictions.class);
		dropTable(connectionSource, LHDeviceNotification.class);
	}

	/**
	 * Only a stored version below 1 triggers the drop-and-recreate, which erases all rows, and its
	 * failures are only logged. An upgrade from 1 to 2 skips that branch, keeps existing rows and
	 * only adds a table that does not exist yet.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
		if (oldVersion < 1) {
			try {
				dropAllTables(connectionSource);
				createAllTables(connectionSource);
			} catch (SQLException e) {
				if (DebugConfig.isLogEnabled()) {
					LogDispatcher.debug("DatabaseOpenHelper", "error onUpgrade database from version " + oldVersion + " to version " + newVersion + " : " + e);
				}
			}
		}

		// Runs after the optional rebuild as well, and unlike that branch, a failure here is
		// rethrown and stops the upgrade.
		try {
			createTablesIfNotExists(connectionSource);
		} catch (SQLException e) {
			if (DebugConfig.isLogEnabled()) {
				LogDispatcher.debug("DatabaseOpenHelper", "error onUpgrade() -> createAllTablesIfNotExists() : " + e);
			}
			throw new RuntimeException(e);
		}

	}

	private void createTablesIfNotExists(final ConnectionSource connectionSource) throws SQLException {
		createTableIfNotExists(connectionSource, LHSavedRestrictions.class);
		createTableIfNotExists(connectionSource, LHDeviceNotification.class);
	}

	private void createTable(final ConnectionSource connectionSource, final Class classEntity) throws SQLException {
		TableUtils.createTable(connectionSource, classEntity);
	}

	private void createTableIfNotExists(final ConnectionSource connectionSource, final Class classEntity) throws SQLException {
		TableUtils.createTableIfNotExists(connectionSource, classEntity);
	}

	private void dropTable(final ConnectionSource connectionSource, final Class classEntity) throws SQLException {
		// The true flag tells ORMLite to ignore errors, so dropping a table that does not exist
		// does not throw.
		TableUtils.dropTable(connectionSource, classEntity, true);
	}

}
