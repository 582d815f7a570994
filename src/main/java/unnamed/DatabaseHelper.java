/*
 * Opens lhdatabase.db through ORMLite and ensures there is one table for each entity class in
 * TABLES. Creation and upgrade run the same createTables pass, so an upgrade only adds tables that
 * are missing. Columns added to an entity are not applied to a table that already exists.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fenvarex.shared.objectmodel.LHApplication;
import com.fenvarex.shared.objectmodel.LHDelayedTask;
import com.fenvarex.shared.objectmodel.LHEvent;
import com.fenvarex.shared.objectmodel.LHPackageConfiguration;
import com.fenvarex.shared.objectmodel.LHUsageReportV2;
import com.fenvarex.shared.objectmodel.LHUsageTimeCounter;
import com.fenvarex.shared.objectmodel.LHUsageTimeRestrictions;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.sql.SQLException;

/**
 * The kid side's database (the parent side has its own, DatabaseOpenHelper). Tables missing from an
 * older file are created on upgrade; existing rows are kept.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final Class<?>[] TABLES = {
			LHUsageTimeRestrictions.class,
			LHEvent.class,
			LHApplication.class,
			LHUsageTimeCounter.class,
			LHPackageConfiguration.class,
			LHUsageReportV2.class,
			ScheduledBreak.class,
			LHDelayedTask.class
	};

	public DatabaseHelper(final Context context) {
		// Schema version 1. SQLiteOpenHelper calls onUpgrade only when this number is higher than
		// the version stored in the file, so a class added to TABLES reaches existing files only
		// after this number is raised.
		super(context, "lhdatabase.db", null, 1);
	}

	@Override
	public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		createTables(connectionSource);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
		createTables(connectionSource);
	}

	private void createTables(final ConnectionSource connectionSource) {
		for (Class<?> table : TABLES) {
			try {
				// Tables that already exist are skipped, so repeating the pass changes nothing. A
				// failure is logged and rethrown unchecked, which aborts opening the database.
				TableUtils.createTableIfNotExists(connectionSource, table);
			} catch (SQLException e) {
				CrashLogger.logError("DatabaseHelper", e);
				throw new RuntimeException(e);
			}
		}
	}
}
