/*
 * Stores and reads the app's local data through ORMLite DAOs over one SQLite helper: applications,
 * per-app and device-wide restrictions, usage counters, package configurations, scheduled breaks,
 * events, usage reports and delayed tasks. The constructor builds the helper and then every DAO,
 * so each public method can be called right after construction. Most methods catch their own
 * exceptions, log them through CrashLogger and return null, an empty list, false or zero instead
 * of throwing. The usage summaries skip the DAOs and run raw SQL on app_usage_report_v2, clipping
 * each report's time span to the requested window. A report is open while its end_time is null and
 * closed once it is set.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.fenvarex.shared.objectmodel.LHApplication;
import com.fenvarex.shared.objectmodel.LHDelayedTask;
import com.fenvarex.shared.objectmodel.LHEvent;
import com.fenvarex.shared.objectmodel.LHPackageConfiguration;
import com.fenvarex.shared.objectmodel.LHUsageReportV2;
import com.fenvarex.shared.objectmodel.LHUsageTimeCounter;
import com.fenvarex.shared.objectmodel.LHUsageTimeRestrictions;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class DatabaseManager {

	private static final String TAG = "DatabaseManager";

	/**
	 * Supplies both the ORMLite DAOs and the raw SQLiteDatabase used by the usage summary queries.
	 */
	private final DatabaseHelper dbHelper;
	
	/**
	 * Each DAO stays null until initDaos assigns it; if one getDao call throws, that DAO and every
	 * one assigned after it in initDaos remain null.
	 */
	private Dao<LHUsageTimeRestrictions, Long> restrictionsDao = null;
	private Dao<LHEvent, Long> eventDao = null;
	private Dao<LHApplication, Long> applicationDao = null;
	private Dao<LHUsageTimeCounter, Long> usageTimeCounterDao = null;
	private Dao<LHPackageConfiguration, Long> packageConfigurationDao = null;
	private Dao<ScheduledBreak, Long> scheduledBreakDao = null;
	private Dao<LHUsageReportV2, String> usageReportDao = null;
	private Dao<LHDelayedTask, Long> delayedTaskDao = null;

	/**
	 * DAOs are created right away, so the first call on the new instance already has them.
	 */
	public DatabaseManager(Context context) {
		dbHelper = new DatabaseHelper(context);
		initDaos();
	}
	
	private void initDaos() {
		try {
			restrictionsDao = dbHelper.getDao(LHUsageTimeRestrictions.class);
			eventDao = dbHelper.getDao(LHEvent.class);
			applicationDao = dbHelper.getDao(LHApplication.class);
			usageTimeCounterDao = dbHelper.getDao(LHUsageTimeCounter.class);
			packageConfigurationDao = dbHelper.getDao(LHPackageConfiguration.class);
			usageReportDao = dbHelper.getDao(LHUsageReportV2.class);
			scheduledBreakDao = dbHelper.getDao(ScheduledBreak.class);
			delayedTaskDao = dbHelper.getDao(LHDelayedTask.class);
		} catch(SQLException ex) {
			// The exception is only logged, so construction still succeeds with some DAOs left
			// null.
			CrashLogger.logError(TAG, ex);
		}
	}

	/**
	 * Clears the events table before saving, so after a successful save the table holds just this
	 * one event.
	 */
	public void replaceEvent(LHEvent event) {
		clearEvents();
		saveEntity(eventDao, event);
	}

	/**
	 * The cutoff is now minus the given days in milliseconds; for days = 7 it is now minus
	 * 604,800,000. Rows with start_time at or before the cutoff are deleted.
	 */
	public void deleteReportsOlderThan(int days) {
		DeleteBuilder<LHUsageReportV2, String> db = this.usageReportDao.deleteBuilder();
		try {
			// days is multiplied by the long 1000L first, so the whole product is computed in long
			// arithmetic.
			db.where().le("start_time", System.currentTimeMillis() - days*1000L*60*60*24);
			db.delete();
		} catch (Throwable e) {
			CrashLogger.logError(TAG, e);
		}
	}
	
	/**
	 * Returns the number of rows deleted, or 0 when the delete throws, which is logged at info
	 * level.
	 */
	private int deleteRecordById(Dao<?, Long> dao, long id) {
		int ret = 0;
		
		try {			
			ret = dao.deleteById(id);
		} catch(SQLException ex) {
			CrashLogger.logInfo(TAG, ex);
		}
		
		return ret;
	}
	
	/**
	 * createOrUpdate inserts the entity or updates the row with the same id; a failure is logged
	 * at info level and not rethrown, so a loop inside a batch goes on to the next item.
	 */
	private <T> void saveEntity(Dao<T,?> dao, T e) {
		try {
			dao.createOrUpdate(e);
		} catch (Throwable ex) {
			CrashLogger.logInfo(TAG, ex);
		}		
	}
	
	/**
	 * Deletes every row of the given table with an unfiltered delete builder.
	 */
	private <T> void clearTable(Dao<T, ?> table) {
		try {
			DeleteBuilder<T, ?> deleteBuilder = table.deleteBuilder();
			deleteBuilder.delete();
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}
	}
	
	/**
	 * Empties six tables; usage reports and delayed tasks are kept.
	 */
	public void clearAllTables() {
		clearTable(restrictionsDao);
		clearTable(eventDao);
		clearTable(applicationDao);
		clearTable(usageTimeCounterDao);
		clearTable(packageConfigurationDao);
		clearTable(scheduledBreakDao);
	}
	
	/**
	 * Returns null, not an empty list, when the query fails.
	 */
	public List<LHApplication> getAllApplications() {
		List<LHApplication> applications = null;
		
		try {
			applications = applicationDao.queryForAll();
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return applications;				
	}

	/**
	 * Only applications whose icon_sent column is false; null on failure.
	 */
	public List<LHApplication> getUnsentApplications() {
		List<LHApplication> applications = null;

		try {
			QueryBuilder<LHApplication, Long> queryBuilder = applicationDao.queryBuilder();
			queryBuilder.where().eq("icon_sent", false);
			applications = queryBuilder.query();
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}

		return applications;
	}

	/**
	 * Returns null when the query fails.
	 */
	public List<LHEvent> getAllEvents() {		
		List<LHEvent> events = null;
		
		try {
			events = eventDao.queryForAll();
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}		
		
		return events;		
	}
	
	public void clearEvents() {
		try {
			DeleteBuilder<LHEvent, Long> deleteBuilder = eventDao.deleteBuilder();
			deleteBuilder.delete();
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}
	}
	
	/**
	 * Deletes the given events as one batch task; an exception anywhere is logged and the method
	 * returns normally.
	 */
	public void deleteEvents(final List<LHEvent> events) {
		try {
			eventDao.callBatchTasks(new Callable<Void>() {
				
				@Override
				public Void call() throws Exception {
					eventDao.delete(events);
					return null;
				}
			});
		} catch(Exception ex) {
			CrashLogger.logError(TAG, ex);
		}
	}

    /**
     * Each report counts only the part of its span inside [start, end]: with start = 1000 and end
     * = 5000, a report from 500 to 2000 adds MIN(2000,5000) − MAX(500,1000) = 1000 ms, and a
     * negative overlap is clamped to 0. Summed ms are divided by 60000 and rounded to whole
     * minutes per app name. The first subquery keeps the top ten apps by minutes, then launches,
     * then name.
     */
    public List<UsageRecord> getTopAppUsage(long start, long end) {
        // Rows arrive in query order: up to ten app rows, then one Others row. That row sums the
        // groups skipped by LIMIT 10, Integer.MAX_VALUE, which is offset 10 with no practical cap,
        // and carries app_id −1 with an empty package id.
        List<UsageRecord> ur = new ArrayList<UsageRecord>();
        // Filter apps that started or stopped during the interval
        String sql =
			"SELECT * FROM (" +
				"SELECT app_id, app_name, package_id, ROUND(SUM(MAX(MIN(end_time, " + end + ") - MAX(start_time, " + start + "), 0))*1.0/60000) as usage_time, COUNT(*) as launches FROM `app_usage_report_v2` " +
				"WHERE (end_time NOTNULL) AND (start_time > " + start + " OR end_time > " + start + ") AND (start_time < " + end + ") GROUP BY app_name ORDER BY usage_time DESC, launches DESC, app_name LIMIT 10" +
			") " +
			"UNION ALL " +
			"SELECT -1, 'Others', '', SUM(usage_time) as usage_time, SUM(launches) as launches FROM (" +
				"SELECT ROUND(SUM(MAX(MIN(end_time, " + end + ") - MAX(start_time, " + start + "), 0))*1.0/60000) as usage_time, COUNT(*) as launches FROM `app_usage_report_v2` " +
				"WHERE (end_time NOTNULL) AND (start_time > " + start + " OR end_time > " + start + ") AND (start_time < " + end + ") GROUP BY app_name ORDER BY usage_time DESC, launches DESC LIMIT 10, " + Integer.MAX_VALUE +
			") as temp_result";
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor result = db.rawQuery(sql, null);
        if (result != null) {
            try {
                // The Others part has no outer GROUP BY, so it returns one row even when there are
                // ten or fewer apps.
                if (result.moveToFirst())
                    do {
                        try {
                            // Any row whose app_id is not above zero, including the −1 Others row,
                            // is tagged OTHERS.
                            UsageRecord.CategoryType category = (result.getLong(result.getColumnIndex("app_id")) > 0) ?
                                                                UsageRecord.CategoryType.APPLICATION :
                                                                UsageRecord.CategoryType.OTHERS;
                            long id = result.getLong(result.getColumnIndex("app_id"));
                            String appName = result.getString(result.getColumnIndex("app_name"));
                            String packageId = result.getString(result.getColumnIndex("package_id"));
                            int launches = result.getInt(result.getColumnIndex("launches"));
                            int usageTime = result.getInt(result.getColumnIndex("usage_time"));
                            ur.add(new UsageRecord(category, id, appName, packageId, launches, usageTime));
                        } catch (Exception ex) {
                            CrashLogger.logError(TAG, ex);
                        }
                    } while (result.moveToNext());
            } finally {
                // The cursor is closed even when reading throws.
                result.close();
            }
        }
        return ur;
    }

    /**
     * Uses the window ending now and reaching back TimeUtils.getSummaryPeriodMillis(), with the
     * same clipped-minutes sum as getTopAppUsage but LIMIT 1. Because the query groups by app
     * name, an empty window yields no row and the method returns null.
     */
    public UsageRecord getTopApp() {
        long endTime = System.currentTimeMillis();
        long startTime = endTime - TimeUtils.getSummaryPeriodMillis();
        String sql =
            "SELECT app_id, app_name, package_id, ROUND(SUM(MAX(MIN(end_time, " + endTime + ") - MAX(start_time, " + startTime + "), 0))*1.0/60000) as usage_time, COUNT(*) as launches FROM `app_usage_report_v2` " +
            "WHERE (end_time NOTNULL) AND (start_time > " + startTime + " OR end_time > " + startTime + ") AND (start_time < " + endTime + ") GROUP BY app_name ORDER BY usage_time DESC, launches DESC LIMIT 1";
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor result = db.rawQuery(sql, null);
		if (result != null) {
			try {
				if (result.moveToFirst()) {
					try {
						UsageRecord.CategoryType category = UsageRecord.CategoryType.APPLICATION;
                        long id = result.getLong(result.getColumnIndex("app_id"));
                        String appName = result.getString(result.getColumnIndex("app_name"));
                        String packageId = result.getString(result.getColumnIndex("package_id"));
                        int launches = result.getInt(result.getColumnIndex("launches"));
                        int usageTime = result.getInt(result.getColumnIndex("usage_time"));
						return new UsageRecord(category, id, appName, packageId, launches, usageTime);
					} catch (Exception ex) {
						CrashLogger.logError(TAG, ex);
					}
				}
			} finally {
				result.close();
			}
		}
		return null;
    }

    /**
     * Sums clipped minutes and launch counts over all apps in the summary window. With no GROUP BY
     * the aggregate returns one row even for an empty window, so the result carries id −1, name
     * "Summary" and an empty package id instead of app fields.
     */
    public UsageRecord getUsageSummary() {
        long endTime = System.currentTimeMillis();
        long startTime = endTime - TimeUtils.getSummaryPeriodMillis();
        String sql =
            "SELECT ROUND(SUM(MAX(MIN(end_time, " + endTime + ") - MAX(start_time, " + startTime + "), 0))*1.0/60000) as usage_time, COUNT(*) as launches FROM `app_usage_report_v2` " +
            "WHERE (end_time NOTNULL) AND (start_time > " + startTime + " OR end_time > " + startTime + ") AND (start_time < " + endTime + ") LIMIT 1";
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor result = db.rawQuery(sql, null);
		if (result != null) {
			try {
				if (result.moveToFirst()) {
					try {
						UsageRecord.CategoryType category = UsageRecord.CategoryType.APPLICATION;
                        long id = -1l;
                        String appName = "Summary";
                        String packageId = "";
                        int launches = result.getInt(result.getColumnIndex("launches"));
                        int usageTime = result.getInt(result.getColumnIndex("usage_time"));
						return new UsageRecord(category, id, appName, packageId, launches, usageTime);
					} catch (Exception ex) {
						CrashLogger.logError(TAG, ex);
					}
				}
			} finally {
				result.close();
			}
		}
		return null;
    }

	/**
	 * Returns at most count closed reports (end_time set) not yet sent, oldest start_time first;
	 * an empty list on failure.
	 */
	public List<LHUsageReportV2> getUnsentReports(int count) {
		List<LHUsageReportV2> result = new ArrayList<LHUsageReportV2>();
		try {
			QueryBuilder<LHUsageReportV2,String> builder = usageReportDao.queryBuilder();
			result = builder.limit((long) count).orderBy("start_time", true).where().isNotNull("end_time").and().eq("is_sent", false).query();	
			
		} catch (Throwable e) {	
			CrashLogger.logError(TAG, e);
		}
		return result;
	}
	
	/**
	 * countOf counts rows that match the builder's where clause, here reports with a non-null uid;
	 * any failure leaves the result false.
	 */
	public boolean hasReports() {
		boolean hasReports = false;
		
		QueryBuilder<LHUsageReportV2, String> builder = usageReportDao.queryBuilder();
		try {
			builder.where().isNotNull("uid").query();
			if (builder.countOf() > 0l) {
				hasReports = true;
			}
		} catch (Throwable e) {					
			CrashLogger.logError(TAG, e);
		}
		return hasReports;
	}
	
	/**
	 * Report keys are strings, so the id is the report's uuid.
	 */
	public void deleteReport(String uuid) {
	    try {
		    usageReportDao.deleteById(uuid);
	    } catch(Throwable ex) {
	        CrashLogger.logError(TAG, ex);
	    }	    
	}

	/**
	 * Closes every open report at endTime, but never before its own start: with endTime = 100 and
	 * startTime = 150 the report ends at 150.
	 */
	public void closeOpenReports(long endTime) {
        try {
            List<LHUsageReportV2> reports = usageReportDao.queryBuilder().where().isNull("end_time").query();
            for (LHUsageReportV2 r : reports) {
                r.endTime = Math.max(endTime, r.startTime);
                saveEntity(usageReportDao, r);
            }
        } catch (Throwable ex) {
            CrashLogger.logError(TAG, ex);
        }
    }
	
	/**
	 * Closes all open reports at the current time truncated to whole seconds (1,234,567 ms becomes
	 * 1,234,000), then saves the new report, so at most one report stays open.
	 */
	public void startUsageReport(LHUsageReportV2 report) {
		try {
			long timestamp = (System.currentTimeMillis() / 1000L) * 1000L;
			List<LHUsageReportV2> reports = usageReportDao.queryBuilder().where().isNull("end_time").query();
			if (reports.size() > 0) {
				for (LHUsageReportV2 r : reports) {
					r.endTime = timestamp;
					saveEntity(usageReportDao, r);
				}
			}
			// A report that already has an end time is not saved here.
			if (report.endTime == null) {
				saveEntity(usageReportDao, report);
			}
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}		
	}
	
	public void saveReport(LHUsageReportV2 usageReport) {
	    try { 
	        saveEntity(usageReportDao, usageReport);
	    } catch(Throwable ex) {
	        CrashLogger.logError(TAG, ex);
	    }
	}

	/**
	 * Returns closed reports that start or end after start and start no later than end; an empty
	 * list on failure.
	 */
	synchronized public List<LHUsageReportV2> getReportsInRange(long start, long end) {
        try {
			Where<LHUsageReportV2, String> query = usageReportDao.queryBuilder().where();
			query.gt("start_time", start).or().gt("end_time", start);
			query.le("start_time", end);
			query.isNotNull("end_time");
			// and(3) joins the three clauses above, the OR pair, the start_time bound and the
			// end_time null check, into one AND expression.
			query.and(3);
			Log.i(TAG, query.getStatement());
			return query.query();
		} catch (Throwable e) {
			CrashLogger.logError(TAG, e);
		}
		return new ArrayList<LHUsageReportV2>();
	}

	/**
	 * Inserts or updates by id through saveEntity; failures are logged, not thrown.
	 */
	public void saveApplication(LHApplication application){
		if (DebugConfig.isLogEnabled()) {
			LogDispatcher.info(TAG, "save app2 with app id = " + application.applicationId + ", urlOrPackage = '" + application.packageName + "'");
		}
		saveEntity(applicationDao, application);
	}		
	
	/**
	 * Removes repeated package names from the caller's list in place first, then saves each
	 * remaining app in one batch task.
	 */
	public void saveApplications(final List<? extends LHApplication> applications) {
		removeDuplicatePackages(applications);
		try {
			applicationDao.callBatchTasks(new Callable<Void>() {

				@Override
				public Void call() throws Exception {
					for(LHApplication app: applications) {
						saveApplication(app);
					}
					
					return null;
				}				
			});
		} catch(Exception ex) {
			CrashLogger.logError(TAG, ex);
		}
	}

	/**
	 * Same de-duplication as saveApplications, then for each item saves the app and then its
	 * restrictions JSON inside one batch task.
	 */
	public void saveApplicationsWithRestrictions(final List<AppWithRestrictions> list) {
		removeDuplicatePackages(list);
		try {
			applicationDao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					for(AppWithRestrictions item: list) {
						LHApplication app = item.asApplication();
						saveApplication(app);
						saveRestrictions(app, item.getUsageRestrictions());
					}
					return null;
				}
			});
		} catch(Exception ex) {
			CrashLogger.logError(TAG, ex);
		}
	}

	/**
	 * Reuses the restrictions row already linked to this application id when there is one, so
	 * repeated saves update that row instead of adding another.
	 */
	public void saveRestrictions(LHApplication app, String usageRestrictionsJSON) {
		try {
			LHUsageTimeRestrictions restrictions = getAppRestrictions(app.applicationId);
			if(restrictions == null) {
				restrictions = new LHUsageTimeRestrictions();
			}
			restrictions.application = app;
			restrictions.usageRestrictionsJSON = usageRestrictionsJSON;
			saveEntity(restrictionsDao, restrictions);
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
	}

	/**
	 * The default restrictions are the row whose application is null, matching
	 * getDeviceRestrictions.
	 */
	public void saveDefaultRestrictions(String usageRestrictionsJSON) {
		// Reusing the existing device-wide row keeps repeated saves from adding more rows with a
		// null application.
		try {
			LHUsageTimeRestrictions restrictions = getDeviceRestrictions();
			if (restrictions == null) {
				restrictions = new LHUsageTimeRestrictions();
			}
			restrictions.application = null;
			restrictions.usageRestrictionsJSON = usageRestrictionsJSON;
			saveEntity(restrictionsDao, restrictions);
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
	}

	/**
	 * Keeps the first app for each package name and removes later ones through the iterator:
	 * packages [a, b, a] become [a, b]. The list must support removal, and apps with a null
	 * package name collapse to the first of them.
	 */
	private void removeDuplicatePackages(List<? extends LHApplication> list) {
		Set<String> checkList = new HashSet<String>();
		Iterator<? extends LHApplication> it = list.iterator();
		while(it.hasNext()) {
			LHApplication app = it.next();
			String packageName = app.packageName;
			if(checkList.contains(packageName)) {
				it.remove();
			}
			else {
				checkList.add(packageName);
			}
		}
	}
	
	/**
	 * Deletes by applicationId; 0 rows deleted or a failure is logged at info level and ignored.
	 */
	public void deleteApplication(LHApplication application) {
		deleteRecordById(applicationDao, application.applicationId);
	}
	
	/**
	 * Deletes each application in one batch task.
	 */
	public void deleteApplications(final List<LHApplication> applications) {
		try {
			applicationDao.callBatchTasks(new Callable<Void>() {
				
				@Override
				public Void call() throws Exception {
					for(LHApplication app: applications) {
						deleteApplication(app);
					}
					return null;
				}
			});
		} catch(Exception ex) {
			CrashLogger.logError(TAG, ex);
		}
	}
	
	/**
	 * queryForFirst gives null when no row matches, the same as on failure.
	 */
	public LHApplication getApplicationById(long id) {
		LHApplication ret = null;
		
		try {
			ret = applicationDao.queryBuilder().where().eq("application_id", id).queryForFirst();			
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return ret;
	}

	/**
	 * Returns the restrictions row for this application id, or null.
	 */
	public LHUsageTimeRestrictions getAppRestrictions(long appId) {
		LHUsageTimeRestrictions ret = null;
		
		try {
			ret = restrictionsDao.queryBuilder().where().eq("application_id", appId).queryForFirst();
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return ret;
	}

	/**
	 * The device-wide restrictions are the row with a null application_id.
	 */
	public LHUsageTimeRestrictions getDeviceRestrictions() {
		LHUsageTimeRestrictions ret = null;

		try {
			ret = restrictionsDao.queryBuilder().where().isNull("application_id").queryForFirst();
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
		}

		return ret;
	}

	/**
	 * Returns an empty list on failure.
	 */
	public List<LHUsageTimeRestrictions> getAllRestrictions() {
		try {
			return restrictionsDao.queryForAll();
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
			return new ArrayList<LHUsageTimeRestrictions>();
		}
	}

	/**
	 * First application with this package name, or null.
	 */
	public LHApplication getApplicationByPackage(String packageId) {
		LHApplication ret = null;
		
		try {
			ret = applicationDao.queryBuilder().where().eq("package_name", packageId).queryForFirst();
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return ret;
	}

	/**
	 * Returns an empty list on failure.
	 */
	public List<LHUsageTimeCounter> getAllCounters() {
		try {
			return this.usageTimeCounterDao.queryForAll();
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return new ArrayList<LHUsageTimeCounter>();
	}
	
	/**
	 * The counter for one application, or null when there is none or the query fails.
	 */
	public LHUsageTimeCounter getAppUsageCounter(long appId) {
		QueryBuilder<LHUsageTimeCounter, Long> builder = usageTimeCounterDao.queryBuilder();
		try {
			return builder.where().eq("application_id", appId).queryForFirst();
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return null;
	}
	
	/**
	 * Like the device restrictions, the device-wide counter is the row with a null application_id.
	 */
	public LHUsageTimeCounter getDeviceUsageCounter() {
		QueryBuilder<LHUsageTimeCounter, Long> builder = usageTimeCounterDao.queryBuilder();
		try {
			return builder.where().isNull("application_id").queryForFirst();
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return null;
	}
	
	/**
	 * Inserts or updates by id; failures are logged, not thrown.
	 */
	public void saveUsageCounter(LHUsageTimeCounter counter) {
		saveEntity(usageTimeCounterDao, counter);		
	}
	
	/**
	 * Uses create, not createOrUpdate, so a row whose id already exists fails; the failure is
	 * logged at info level and the debug log line still runs.
	 */
	public void savePackageConfiguration(LHPackageConfiguration pc) {
		try {
			packageConfigurationDao.create(pc);
		} catch(Throwable ex) {
			CrashLogger.logInfo(TAG, ex);
		}
		
		if (DebugConfig.isLogEnabled()) {
			LogDispatcher.info(TAG, "save PackageConfiguration " + pc.name);
		}
	}
	
	/**
	 * Saves each configuration in one batch task; one failing insert does not stop the rest.
	 */
	public void savePackageConfigurations(final List<LHPackageConfiguration> configurations) {
		try {
			if (DebugConfig.isLogEnabled()) {
				LogDispatcher.info(TAG, "saving PackageConfiguratiosn " + configurations.size());
			}
			
			packageConfigurationDao.callBatchTasks(new Callable<Void>() {
				
				@Override
				public Void call() throws Exception {					 
					for(LHPackageConfiguration pc: configurations) {
						savePackageConfiguration(pc);
					}
					
					return null;
				}
			});
		} catch(Exception ex) {
			CrashLogger.logError(TAG, ex);
		}
	}

	/**
	 * Empties the package configuration table.
	 */
	public void clearPackageConfigurations() {
		try {
			DeleteBuilder<LHPackageConfiguration, Long> db = packageConfigurationDao.deleteBuilder();
			db.delete();
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}
	}
	
	/**
	 * Unlike the other list getters here, this returns null when the query fails.
	 */
	public List<LHPackageConfiguration> getAllPackageConfigurations() {
		List<LHPackageConfiguration> result = null;
		
		try {
			result = packageConfigurationDao.queryForAll();
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
		}
		if(result == null){
			if (DebugConfig.isLogEnabled()) {
				LogDispatcher.info(TAG, "get all PackageConfiguration is null");
			}
		} else {
			if (DebugConfig.isLogEnabled()) {
				LogDispatcher.info(TAG, "get all PackageConfiguration " + result.size());
			}
		}
		
		return result;
	}
	
	/**
	 * Only configurations flagged as dialers; an empty list on failure.
	 */
	public List<LHPackageConfiguration> getDialerPackageConfigurations() {
		List<LHPackageConfiguration> result = new ArrayList<LHPackageConfiguration>();
		
		try {
			QueryBuilder<LHPackageConfiguration, Long> builder = packageConfigurationDao.queryBuilder();
			builder.where().eq("is_dialer", true);
			result = builder.query();
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return result;
	}
	
	/**
	 * Configurations with reported_to_server equal to YES; rows with any other value are not
	 * returned.
	 */
	public List<LHPackageConfiguration> getReportedPackageConfigurations() {
		List<LHPackageConfiguration> result = new ArrayList<LHPackageConfiguration>();
		
		try {
			QueryBuilder<LHPackageConfiguration, Long> queryBuilder = packageConfigurationDao.queryBuilder();			
			queryBuilder.where().eq("reported_to_server", LHPackageConfiguration.Option.YES);
			result = queryBuilder.query();						
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return result;		
		
	}

	/**
	 * Configurations with reported_to_server equal to NO; together with the YES query this leaves
	 * out rows with any other value.
	 */
	public List<LHPackageConfiguration> getUnreportedPackageConfigurations() {
		List<LHPackageConfiguration> result = new ArrayList<LHPackageConfiguration>();

		try {
			QueryBuilder<LHPackageConfiguration, Long> queryBuilder = packageConfigurationDao.queryBuilder();
			queryBuilder.where().eq("reported_to_server", LHPackageConfiguration.Option.NO);
			result = queryBuilder.query();
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}

		return result;

	}
	
	/**
	 * Updates every column of the row with this id through bound SelectArg values; only when no
	 * row matched is the break saved through createOrUpdate.
	 */
	public void saveScheduledBreak(ScheduledBreak sb) {
		try {
		    UpdateBuilder<ScheduledBreak, Long> updateBuilder = scheduledBreakDao.updateBuilder();
		    updateBuilder.updateColumnValue("display_name", new SelectArg(sb.getDisplayName()));
		    updateBuilder.updateColumnValue("applied_days", new SelectArg(sb.getAppliedDays()));
		    updateBuilder.updateColumnValue("type", new SelectArg(sb.getType()));
		    updateBuilder.updateColumnValue("start_time", new SelectArg(sb.getStartTime()));
		    updateBuilder.updateColumnValue("end_time", new SelectArg(sb.getEndTime()));
		    updateBuilder.updateColumnValue("display_message", new SelectArg(sb.getDisplayMessage()));
		    updateBuilder.updateColumnValue("permitted_apps", new SelectArg(sb.getPermittedApps()));
			updateBuilder.where().eq("id", sb.getId());
			
			if(updateBuilder.update() == 0) {
				saveEntity(scheduledBreakDao, sb);
			}			
		} catch(SQLException ex){
			CrashLogger.logError(TAG, ex);
		}		
	}
	
	/**
	 * Deletes all breaks, then saves the list in one batch task. With the table empty, each update
	 * in saveScheduledBreak matches nothing and inserts, unless two breaks share an id, where the
	 * later one overwrites the first. The delete runs outside the batch.
	 */
	public void replaceScheduledBreaks(final List<ScheduledBreak> list) {
		try {
			//delete old records
			DeleteBuilder<ScheduledBreak, Long> deleteBuilder = scheduledBreakDao.deleteBuilder();
			deleteBuilder.delete();
			
			//save list
			scheduledBreakDao.callBatchTasks(new Callable<Void>() {
				
				@Override
				public Void call() throws Exception {
					for(ScheduledBreak sb: list) {
						saveScheduledBreak(sb);
					}
					return null;
				}
			});
			
		} catch(Exception ex) {
			CrashLogger.logError(TAG, ex);
		}		
	}

	/**
	 * Enabled breaks only, earliest start_time first; an empty list on failure.
	 */
	public List<ScheduledBreak> getActiveScheduledBreaks() {
		try {
			return scheduledBreakDao.queryBuilder().orderBy("start_time", true).where().eq(ScheduledBreak.COLUMN_ENABLED, true).query();
		} catch(SQLException ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return new ArrayList<ScheduledBreak>();
	}

	/**
	 * All breaks, earliest start_time first; an empty list on failure.
	 */
	public List<ScheduledBreak> getScheduledBreaks() {
		try {
			return scheduledBreakDao.queryBuilder().orderBy("start_time", true).query();
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}
		return new ArrayList<ScheduledBreak>();
	}
	
	/**
	 * Guards saveDelayedTask and takeDelayedTasks so a save cannot fall between takeDelayedTasks'
	 * read and its delete.
	 */
	private final Object lock = new Object();
	
	/**
	 * With onlyLatest, deletes earlier tasks with the same class_name before saving, so one task
	 * per class remains.
	 */
	public void saveDelayedTask(LHDelayedTask task, boolean onlyLatest) {
		synchronized (lock) {
			try {
                // save just the latest task (delete previous, targeted at the same class)
				if(onlyLatest) {
                    DeleteBuilder<LHDelayedTask, Long> deleteBuilder = delayedTaskDao.deleteBuilder();
                    deleteBuilder.where().eq("class_name", task.className);
                    deleteBuilder.delete();
                }
                saveEntity(delayedTaskDao, task);
			}
			catch(Throwable ex) {
				CrashLogger.logError(TAG, ex);
			}
		}
	}	

	/**
	 * Reads every delayed task and then empties the table under the lock, so each task is handed
	 * out once; on failure returns an empty list.
	 */
	public List<LHDelayedTask> takeDelayedTasks() {
		synchronized (lock) {
			try {
				List<LHDelayedTask> result = delayedTaskDao.queryForAll();
				DeleteBuilder<LHDelayedTask, Long> deleteBuilder = delayedTaskDao.deleteBuilder();
				deleteBuilder.delete();
				return result;
			} catch(Throwable ex) {
				CrashLogger.logError(TAG, ex);
			}
		}
		
		return new ArrayList<LHDelayedTask>();
	}
	
	/**
	 * Synchronizes on the instance rather than on lock, so it does not wait for saveDelayedTask or
	 * takeDelayedTasks; it reads without deleting.
	 */
	synchronized public List<LHDelayedTask> getDelayedTasks() {
		try {
			List<LHDelayedTask> result = delayedTaskDao.queryForAll();
			return result;
		} catch(Throwable ex) {
			CrashLogger.logError(TAG, ex);
		}
		
		return new ArrayList<LHDelayedTask>();
	}
}
