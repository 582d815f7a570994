/*
 * Persists device notifications and saved restriction values through ORMLite DAOs taken from
 * DatabaseOpenHelper. Every public method catches its own failures, logs them via CrashLogger and
 * falls back to a neutral result (nothing saved, a null list, zero deletions, a count of -1)
 * instead of throwing. Restriction rows are looked up by their restrictions_id and then created or
 * updated.
 */
package unnamed;

import com.j256.ormlite.dao.Dao;
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHSavedRestrictions;

import java.sql.SQLException;
import java.util.List;

public class DatabaseAccess {

	private final static String TAG = "aiw";

	/**
	 * Both DAO fields stay null if the lookup in initDaos fails; each method that uses them then
	 * fails inside its own try block and returns its logged fallback.
	 */
	private Dao<LHSavedRestrictions, Long> restrictionsDao = null;
	private Dao<LHDeviceNotification, Long> notificationDao = null;

	private final DatabaseOpenHelper dbHelper;

	public DatabaseAccess() {
		dbHelper = new DatabaseOpenHelper(DinnerTimePlusApplication.getContext());
		initDaos();
	}

	private void initDaos() {
		try {
			restrictionsDao = dbHelper.getDao(LHSavedRestrictions.class);
			notificationDao = dbHelper.getDao(LHDeviceNotification.class);
		} catch (SQLException e) {
			CrashLogger.logError(TAG, e);
		}
	}

	private <T> void saveEntity(final Dao<T, ?> dao, final T entity) {
		try {
			// createOrUpdate inserts when no row with the entity's id exists and updates it
			// otherwise, so a restriction object found by query is overwritten in place while a
			// new object becomes a fresh row.
			dao.createOrUpdate(entity);
		} catch (Throwable e) {
			CrashLogger.logInfo(TAG, e);
		}
	}

	private <T> void deleteAll(final Dao<T, ?> dao) {
		try {
			// The delete builder has no where clause, so every row of the DAO's table is removed.
			dao.deleteBuilder().delete();
		} catch (Throwable e) {
			CrashLogger.logError(TAG, e);
		}
	}

	private int deleteById(final Dao<?, Long> dao, final long id) {
		// Holds the number of rows removed; stays 0 when the id matches nothing or the delete
		// throws.
		int ret = 0;
		try {
			ret = dao.deleteById(id);
		} catch (Exception e) {
			CrashLogger.logInfo(TAG, e);
		}
		return ret;
	}

	public void clearAll() {
		deleteAll(restrictionsDao);
		deleteAll(notificationDao);
	}

	public void saveNotification(final LHDeviceNotification notification) {
		try {
			saveEntity(notificationDao, notification);
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
	}

	public List<LHDeviceNotification> getAllNotifications() {
		try {
			return notificationDao.queryForAll();
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
		return null;
	}

	public List<LHDeviceNotification> getNewNotifications() {
		try {
			return notificationDao.queryBuilder().where().eq("is_new", true).query();
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
		return null;
	}

	public void deleteNotification(final LHDeviceNotification notification) {
		try {
			deleteById(notificationDao, notification.id);
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
	}

	/**
	 * Returns at once and does the lookup and write on a new thread, so callers cannot tell when
	 * or whether the write finished. The row is stored under "d" + key, e.g. key 42 gives "d42",
	 * which is kept apart from the "a" keys of saveRestrictions.
	 */
	public void saveRestrictionsAsync(final Long key, final int savedRestrictions) {
		new Thread(new SafeRunnable() {
			@Override
			protected void doRun() throws Exception {
				try {
					LHSavedRestrictions restrictions = findRestrictionsByDKey(key);
					if (restrictions == null) {
						restrictions = new LHSavedRestrictions();
					}
					restrictions.restrictionsId = "d" + String.valueOf(key);
					restrictions.savedRestrictions = savedRestrictions;
					saveEntity(restrictionsDao, restrictions);
				} catch (Exception e) {
					CrashLogger.logError(TAG, e);
				}
			}
		}).start();
	}

	/**
	 * Same lookup-then-write as the async variant, but on the calling thread and under the "a"
	 * prefix, e.g. key 7 is stored as "a7".
	 */
	public void saveRestrictions(final Long key, final int savedRestrictions) {
		try {
			LHSavedRestrictions restrictions = findRestrictionsByAKey(key);
			if (restrictions == null) {
				restrictions = new LHSavedRestrictions();
			}
			restrictions.restrictionsId = "a" + key;
			restrictions.savedRestrictions = savedRestrictions;
			saveEntity(restrictionsDao, restrictions);
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
	}

	/**
	 * Null when no row matches, and also when the query throws.
	 */
	public LHSavedRestrictions findRestrictionsByDKey(final Long key) {
		try {
			return restrictionsDao.queryBuilder().where().eq("restrictions_id", "d" + key).queryForFirst();
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
		return null;
	}

	public LHSavedRestrictions findRestrictionsByAKey(final Long key) {
		try {
			return restrictionsDao.queryBuilder().where().eq("restrictions_id", "a" + key).queryForFirst();
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
		return null;
	}

	public long countUnread() {
		try {
			return notificationDao.queryBuilder().where().eq("is_read", false).countOf();
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
		// -1 marks a failed count and is distinct from a real count of zero unread rows.
		return -1L;
	}

}
