/*
 * Static logging facade. Each level method passes the record at once to the current ExecListener
 * through dispatch and also writes it to Android's Log. The enqueue methods instead put an INFO
 * record on an unbounded queue, which LogDrainThread takes from and passes to the same dispatch.
 * setLogger swaps the listener and replaces the drain thread. No worker exists until setLogger has
 * been called, so queued records wait until then. enabledTypes is a separate table of event-type
 * flags that callers can query.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class LogDispatcher {

	/**
	 * Starts as a listener that ignores everything, so logging before setLogger has no effect
	 * beyond Android's Log.
	 */
	private static ExecListener logger = new NoOpLogger();
	private static LogDrainThread worker;
	private static final BlockingQueue<LogRecord> queue = new LinkedBlockingQueue<>();

	/**
	 * Flags indexed by event type. setEnabledTypes replaces the whole array, so a reader holding
	 * the old reference sees a complete set.
	 */
	private static boolean[] enabledTypes = new boolean[8];

	public static void setLogger(ExecListener eventLogger) {
		if (eventLogger == null) {
			throw new IllegalArgumentException("Logger must not be null");
		}
		try {
			// onStart is called on the logger being replaced, not the new one. A failure there, or
			// while stopping the worker, is logged and the new logger is still installed.
			logger.onStart();
			if (worker != null) {
				worker.interrupt();
				worker = null;
			}
		} catch (Throwable ex) {
			Log.e("LogUtil", "failed to close external logger", ex);
		}
		logger = eventLogger;
		// The new worker takes from the same queue, so records queued earlier are passed to the
		// new logger.
		worker = new LogDrainThread();
		worker.start();
	}

	public static ExecListener getLogger() {
		return logger;
	}

	/**
	 * Enables Event Types.
	 *
	 * @param eventTypes codes of log record types. Max value is 63
	 */
	public static void setEnabledTypes(int... eventTypes) {
		// Starts from the current length, so the table never shrinks. Types not listed in this
		// call are cleared.
		boolean[] types = new boolean[enabledTypes.length];
		for (int eventType : eventTypes) {
			if (eventType > 63) {
				throw new IllegalArgumentException("User type max value is 63");
			}
			if (eventType < types.length) {
				types[eventType] = true;
			} else {
				// Grows to twice the requested type, capped at 64. For example, with length 8,
				// type 20 grows the table to 40 and type 40 grows it to 64. A negative type throws
				// ArrayIndexOutOfBoundsException.
				int newLength = Math.min(eventType * 2, 64);
				boolean[] newTypes = new boolean[newLength];
				System.arraycopy(types, 0, newTypes, 0, types.length);
				types = newTypes;
				types[eventType] = true;
			}
		}

		enabledTypes = types;
	}

	public static boolean isTypeEnabled(int eventType) {
		// Reads the field once, so the length check and the lookup use the same array. Types
		// beyond the table report false.
		boolean[] types = enabledTypes;
		return eventType < types.length && types[eventType];
	}

	public static boolean isEnabled() {
		// Type 1 is checked here.
		return isTypeEnabled(1);
	}

	public static void debug(int eventType, String tag, String message) {
		dispatch(LogLevel.DEBUG, eventType, System.currentTimeMillis(), tag, message);
		Log.d(tag, message);
	}

	public static void debug(String tag, String message) {
		// Overloads without an event type use type 0, as do the other short forms below.
		debug(0, tag, message);
	}

	public static void debug(int eventType, String tag, String message, Throwable ex) {
		// The frames are appended straight after the message with no separator, in Arrays.toString
		// form such as "[a.b(C.java:1), ...]".
		String trace = ex.getStackTrace() != null ? Arrays.toString(ex.getStackTrace()) : " No stack trace";
		dispatch(LogLevel.DEBUG, eventType, System.currentTimeMillis(), tag, message + trace);
		Log.d(tag, message, ex);
	}

	public static void debug(String tag, String message, Throwable ex) {
		debug(0, tag, message, ex);
	}


	public static void error(int eventType, String tag, String message) {
		dispatch(LogLevel.ERROR, eventType, System.currentTimeMillis(), tag, message);
		Log.e(tag, message);
	}

	public static void error(String tag, String message) {
		error(0, tag, message);
	}

	public static void error(int eventType, String tag, String message, Exception ex) {
		// Same as the Throwable version below. The Exception version is chosen when the argument's
		// static type is Exception.
		String trace = ex.getStackTrace() != null ? Arrays.toString(ex.getStackTrace()) : " No stack trace";
		dispatch(LogLevel.ERROR, eventType, System.currentTimeMillis(), tag, message + trace);
		Log.e(tag, message, ex);
	}

	public static void error(String tag, String message, Exception ex) {
		error(0, tag, message, ex);
	}

	public static void error(int eventType, String tag, String message, Throwable ex) {
		String trace = ex.getStackTrace() != null ? Arrays.toString(ex.getStackTrace()) : " No stack trace";
		dispatch(LogLevel.ERROR, eventType, System.currentTimeMillis(), tag, message + trace);
		Log.e(tag, message, ex);
	}

	public static void error(String tag, String message, Throwable ex) {
		error(0, tag, message, ex);
	}

	public static void info(int eventType, String tag, String message) {
		dispatch(LogLevel.INFO, eventType, System.currentTimeMillis(), tag, message);
		Log.i(tag, message);
	}

	public static void info(String tag, String message) {
		info(0, tag, message);
	}

	public static void info(int eventType, String tag, String message, Throwable ex) {
		String trace = ex.getStackTrace() != null ? Arrays.toString(ex.getStackTrace()) : " No stack trace";
		dispatch(LogLevel.INFO, eventType, System.currentTimeMillis(), tag, message + trace);
		Log.i(tag, message, ex);
	}

	public static void info(String tag, String message, Throwable ex) {
		info(0, tag, message, ex);
	}

	public static void warn(int eventType, String tag, String message) {
		dispatch(LogLevel.WARNING, eventType, System.currentTimeMillis(), tag, message);
		Log.w(tag, message);
	}

	public static void warn(String tag, String message) {
		warn(0, tag, message);
	}


	public static void verbose(int eventType, String tag, String message) {
		dispatch(LogLevel.VERBOSE, eventType, System.currentTimeMillis(), tag, message);
		Log.v(tag, message);
	}

	public static void verbose(String tag, String message) {
		verbose(0, tag, message);
	}

	public static void enqueueInfo(int eventType, String tag, String message) {
		// The queue is unbounded, so offer never blocks or fails, and an interrupt stays set.
		queue.offer(new LogRecord(LogLevel.INFO, eventType, System.currentTimeMillis(), tag, message));
	}

	/**
	 * Behaves the same as enqueueInfo.
	 */
	public static void enqueueInfoCopy(int eventType, String tag, String message) {
		queue.offer(new LogRecord(LogLevel.INFO, eventType, System.currentTimeMillis(), tag, message));
	}

	/**
	 * The listener is read at call time, so a record already taken by a worker that is being
	 * replaced may reach the new logger. Listener failures are printed and never reach the caller.
	 */
	private static void dispatch(LogLevel logLevel, int eventType, long timestamp, String aTag, String aMessage) {
		try {
			logger.onEvent(logLevel, eventType, timestamp, aTag, aMessage);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Passes queued records to dispatch one at a time, in queue order. It blocks while the queue
	 * is empty.
	 */
	public static class LogDrainThread extends Thread {
		@Override
		public void run() {
			while (true) {
				try {
					LogRecord record = queue.take();
					dispatch(record.level, record.eventType, record.timestamp, record.tag, record.message);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
					// interrupted by setLogger: this worker has been replaced
					return;
				}
			}
		}
	}

	/**
	 * Mutable holder carrying one queued call's arguments to the drain thread.
	 */
	static class LogRecord {
		LogLevel level;
		int eventType;
		long timestamp;
		String tag;
		String message;

		LogRecord(LogLevel level, int eventType, long timestamp, String tag, String message) {
			this.level = level;
			this.eventType = eventType;
			this.timestamp = timestamp;
			this.tag = tag;
			this.message = message;
		}
	}
}
