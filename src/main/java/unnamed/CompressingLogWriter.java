/*
 * Writes log events as text lines to debug.log in the given directory and keeps older output as
 * gzip files in a compressed subdirectory. append writes under a shared lock, and once the active
 * log is large enough, rotate renames it to a numbered .backup file. compressBackups then gzips
 * each backup through a temp file, renames the result to a numbered .gz name and prunes the oldest
 * beyond maxCompressedFiles. onStart rotates synchronously, onEvent appends, and visitFiles lets a
 * caller read and optionally delete the .gz files. The lock guards the active writer and
 * deletions, and the compacting flag limits compression to one run at a time.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

public final class CompressingLogWriter implements ExecListener {

	private static final String TAG = "agd";


	/**
	 * Last index used in a .backup name. It is seeded from the files on disk, so new names
	 * continue after the highest existing one.
	 */
	private final AtomicLong backupCounter;

	/**
	 * Guards activeWriter, rotation and deletions of visited files. Compression itself runs
	 * outside it.
	 */
	private final Object lock = new Object();
	/**
	 * Set while compressBackups runs so that a second run started from another rotation returns at
	 * once.
	 */
	private final AtomicBoolean compacting = new AtomicBoolean(false);

	private final int maxCompressedFiles;
	private final long maxBytes;
	private final byte[] newline;

	private final File logDir;
	private final File activeLogFile;
	private final File compressedDir;
	/**
	 * Last index used in a .gz name, seeded the same way as backupCounter.
	 */
	private final AtomicLong compressedCounter;

	/**
	 * Null until the first write, and reset to null by rotate, so the next write reopens
	 * debug.log.
	 */
	private CountingOutputStream activeWriter = null;
	private final CompressionListener listener;

	public CompressingLogWriter(long maxBytes, int maxCompressedFiles, File dir, CompressionListener listener) {
		this.maxCompressedFiles = maxCompressedFiles;
		this.maxBytes = maxBytes;
		logDir = dir;
		compressedDir = new File(dir, "compressed");
		activeLogFile = new File(dir, "debug.log");
		this.listener = listener;

		try {
			newline = "\n".getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		// The directories must exist before stale temp files are removed and before the existing
		// names are scanned for the highest index.
		ensureDirs();
		// Leftover .tmp files are incomplete gzip output from an interrupted run. Deleting them
		// here means a partial archive is never renamed or read.
		deleteTempFiles(dir);
		deleteTempFiles(compressedDir);

		backupCounter = new AtomicLong(findMaxIndex(dir, ".backup"));
		compressedCounter = new AtomicLong(findMaxIndex(compressedDir, ".gz"));
	}

	private void ensureDirs() {
		// mkdirs returns false when the directory already exists, so isDirectory decides in that
		// case. Only a path that is neither created nor a directory throws.
		if (!(logDir.mkdirs() || logDir.isDirectory()) ||
			  !(compressedDir.mkdirs() || compressedDir.isDirectory())) {
			throw new RuntimeException("Cannot access debug logs root dir");
		}
	}

	private long findMaxIndex(File dir, String suffix) {
		// Returns 0 when the directory cannot be listed or holds no matching files, so the first
		// new file gets index 1.
		String[] fileNames = dir.list(new SuffixFilter(suffix));
		if (fileNames == null) return 0;

		long max = 0;
		for (String name : fileNames) {
			// The index is the hex prefix before the first underscore. For example,
			// "000000000000001A_debug.log.gz" yields 26. A name with no prefix or a non-hex prefix
			// is logged and skipped.
			int underscoreIndex = name.indexOf("_");
			if (underscoreIndex > 0) {
				try {
					max = Math.max(max, parseIndex(name.substring(0, underscoreIndex)));
				} catch (NumberFormatException e) {
					Log.w(TAG, "Invalid name of log file: " + name);
				}
			} else {
				Log.w(TAG, "Invalid name of log file: " + name);
			}
		}
		return max;
	}

	private void deleteTempFiles(File dir) {
		File[] files = dir.listFiles(new SuffixFilter(".tmp"));
		if (files != null) {
			for (File tempFile : files) {
				tempFile.delete();
			}
		}
	}

	private String formatIndex(long index) {
		// Zero-padding to 16 hex digits makes sorting by name match numeric order, which
		// FileNameComparator relies on to put the oldest file first.
		return String.format("%016X", index);
	}

	private long parseIndex(String hex) throws NumberFormatException {
		return Long.parseLong(hex, 0x10);
	}

	private void append(String... args) {
		synchronized (lock) {
			// Rotation starts once 15% of the bytes counted on the current writer reaches
			// maxBytes. With maxBytes of 150000, that happens at about 1,000,000 written bytes.
			if (computeLimit() >= maxBytes) {
				rotate(false);
			}
			writeLines(args);
		}
	}

	private long computeLimit() {
		synchronized (lock) {
			if (activeWriter != null) {
				// The count applies only to the writer opened in this process. A file reopened for
				// append is measured from the writer's count, not from the file's length on disk.
				return (long) ((double) activeWriter.getCount() * 0.15f);
			} else {
				return 0;
			}
		}
	}

	/**
	 * Writes the gzip copy under a temporary name in compressedDir. It returns null on any
	 * failure, so the caller renames only a finished file.
	 */
	private File compressFile(File file, String tempFileName) {
		File destFile = new File(compressedDir, tempFileName);

		if (destFile.exists() && !destFile.delete()) {
			Log.e(TAG, "Failed to delete orphaned file " + destFile.getAbsolutePath());
		}

		FileInputStream    fis = null;
		FileOutputStream   fos = null;
		GZIPOutputStream   zos = null;
		try {
			fis = new FileInputStream(file);
			fos = new FileOutputStream(destFile);
			zos = new GZIPOutputStream(fos);
			copyStream(fis, zos);
			// The gzip trailer is written when zos is closed in the finally block. zos is closed
			// before fos, so the data reaches the file before fos closes.
			zos.flush();
		} catch (Exception ex) {
			Log.e(TAG, "Failed to compress file " + file.getAbsolutePath(), ex);
			return null;
		} finally {
			closeQuietly(fis);
			closeQuietly(zos);
			closeQuietly(fos);
		}

		return destFile;
	}

	private void closeQuietly(Closeable stream) {
		try {
			if (stream != null) stream.close();
		} catch (Exception ex) {
			Log.e(TAG, "Failed to close stream", ex);
		}
	}

	private void copyStream(InputStream in, OutputStream out) throws Exception {
		byte buf[] = new byte[0x2000];
		int len;
		// Copies through an 8 KB buffer until read returns -1. The loop also stops on a
		// zero-length read.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
	}

	private void openActiveLog() {
		synchronized (lock) {
			boolean append = true;
			if (activeWriter != null) return;

			BufferedOutputStream bos = null;
			try {
				// Append mode keeps lines already in debug.log, for example after a restart. On
				// failure activeWriter stays null, and writeLines drops the line.
				bos = new BufferedOutputStream(new FileOutputStream(activeLogFile, append));
				activeWriter = new CountingOutputStream(bos);
			} catch (Exception e) {
				Log.e(TAG, "Cannot create active log file", e);
				return;
			}
		}
	}

	private void rotate(boolean syncCompression) {
		synchronized (lock) {
			// If nothing has been written since the last rotation, there is no file to back up,
			// and no compression is started.
			if (!activeLogFile.exists()) return;

			closeQuietly(activeWriter);
			activeWriter = null; //force re-creating active writer file on next record. Re-created lazily

			long backupIndex = backupCounter.incrementAndGet();
			// For example, index 1 gives "0000000000000001_debug.log.backup". A leftover file with
			// the same name is deleted first so that the rename can succeed.
			File logBackupFile = new File(logDir, formatIndex(backupIndex) + "_" + "debug.log.backup");
			if (logBackupFile.exists()) {
				logBackupFile.delete();
			}
			boolean backupSuccess = activeLogFile.renameTo(logBackupFile);
			if (!backupSuccess) {
				Log.w(TAG, "Failed to backup active log file " + activeLogFile.getAbsolutePath());
			}
			// If the rename fails, the active file is deleted instead so the next write starts a
			// fresh log. Its contents are then lost.
			if (!backupSuccess && !activeLogFile.delete()) {
				Log.e(TAG, "Failed to backup active log file " + activeLogFile.getAbsolutePath());
			}
		}

		// Compression runs after the lock is released, so writers are not blocked while backups
		// are gzipped. With syncCompression the caller waits for it to finish.
		if (!syncCompression) {
			Thread compactThread = new Thread() {
				@Override
				public void run() {
					compressBackups();
				}
			};
			compactThread.start();
		} else {
			compressBackups();
		}
	}

	private void compressBackups() {
		// A caller that loses this race returns at once. The running loop lists backups again
		// until none remain, so it also picks up the newly rotated file.
		if (!compacting.compareAndSet(false, true)) return;

		boolean compacted = false;
		try {
			//compress active backups until none are left
			while (true) {
				File[] backups = logDir.listFiles(new SuffixFilter(".backup"));
				if (backups == null || backups.length == 0) {
					break;
				}
				compacted = true;
				// Backups are compressed oldest first, so the .gz indices keep the same order as
				// the backups.
				Arrays.sort(backups, new FileNameComparator());

				for (File logFile : backups) {
					String tempName = UUID.randomUUID().toString() + ".tmp";
					File tempCompressedFile = compressFile(logFile, tempName);

					/*
					We first compress log into temp file and then, rename it. This way we can ensure
					no one will read partially compressed files. This may happen if this process will
					terminate in the middle of compression. Then, next time we launch we'll get partially
					constructed gz file. So, we need to delete all uncompleted gz files first. But we
					cannot do it since we can accidentally delete file which was compressed in time of
					this process termination. So, we use another hack - the hack with Temp Files.
					 */
					if (tempCompressedFile != null) {
						long compressedIndex = compressedCounter.incrementAndGet();
						File destFile = new File(compressedDir, formatIndex(compressedIndex) + "_" + "debug.log.gz");
						boolean renamed = tempCompressedFile.renameTo(destFile);
						if (!renamed) {
							Log.w(TAG, "Failed to rename compressed temp file to actual name");
						}
					}
					// The backup is deleted whether compressFile returned a file or null. This
					// also keeps the outer loop from listing the same file forever.
					boolean removed = logFile.delete();
					if (!removed) {
						Log.e(TAG, "Failed to delete uncompressed debug log file " + logFile.getAbsolutePath());
					}
				}
			}

			//delete old compressed logs
			if (compacted) {
				File[] compressedLogs = compressedDir.listFiles(new SuffixFilter(".gz"));
				if (compressedLogs != null && compressedLogs.length > maxCompressedFiles) {
					Arrays.sort(compressedLogs, new FileNameComparator());
					// Deletes the oldest files by name until the limit is met. For example, 12
					// archives with a limit of 10 delete the first 2 after sorting.
					int missingCount = compressedLogs.length - maxCompressedFiles;
					for (int i = 0; i < missingCount; i++) {
						if (!compressedLogs[i].delete()) {
							Log.e(TAG, "Failed to delete old compressed log " +
									compressedLogs[i].getAbsolutePath() + " to keep limit");
						}
					}
				}
			}
		} finally {
			// The flag is cleared before the listener runs, so a listener that triggers another
			// rotation can start a new compression pass.
			compacting.set(false);

			if (compacted && listener != null) {
				try {
					listener.onCompressionDone(this);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private void writeLines(String... args) {
		synchronized (lock) {
			if (activeWriter == null) {
				openActiveLog();
			}
			try {
				if (activeWriter == null || !activeLogFile.canWrite()) return;
				// The arguments are joined with no separator, and one newline ends the record.
				// String.valueOf turns a null argument into "null".
				for (String str : args) {
					activeWriter.write(String.valueOf(str).getBytes("UTF-8"));
				}
				activeWriter.write(newline);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onEvent(LogLevel logLevel, int eventType, long timestamp, String tag, String msg) {
		try {
			// Produces one line such as "DEBUG | 0 | 1234 | net | ok". Any Throwable is swallowed
			// so that logging never throws into the caller.
			append(logLevel.name(), " | ", Integer.toString(eventType), " | ",
					 Long.toString(timestamp), " | ", tag, " | ", msg);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		try {
			// Backs up and compresses whatever debug.log holds before returning, so the next
			// record starts a new file.
			rotate(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void visitFiles(LogFileVisitor visitor) {
		// Files are visited in the order listFiles returns them, not by index. The stream passed
		// to the visitor is not closed here, so closing it is left to the visitor.
		File[] files = compressedDir.listFiles(new SuffixFilter(".gz"));
		if (files == null) return;

		for (File file : files) {
			LogFileStream stream = new LogFileStream(file);
			boolean delete = visitor.accept(stream);
			if (delete) {
				// The deletion takes the lock shared with rotation and writing.
				synchronized (lock) {
					boolean deleted = file.delete();
					if (!deleted) {
						Log.e(TAG, "Failed to delete visited log file " + file.getAbsolutePath());
					}
				}
			}
		}
	}



public static interface LogFileVisitor {
		/**
		 * @return return true if file can be deleted
		 */
		boolean accept(LogFileStream file);
	}



	/**
	 * Read-only stream over one compressed log that opens its file only on the first read. close
	 * resets the stream, so a later read reopens the file from the start.
	 */
	public static final class LogFileStream extends InputStream {
		private final File file;
		private FileInputStream stream = null;

		private LogFileStream(File f) {
			file = f;
		}

		private void open() throws IOException {
			if (stream == null) {
				stream = new FileInputStream(file);
			}
		}

		public long length() {
			return file.length();
		}

		public String getName() {
			return file.getName();
		}

		@Override
		public int read() throws IOException {
			open();
			return stream.read();
		}

		@Override
		public int read(byte[] buf) throws IOException {
			open();
			return stream.read(buf);
		}

		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException {
			open();
			return stream.read(buffer, offset, length);
		}

		@Override
		public void close() throws IOException {
			if (stream != null) {
				stream.close();
				stream = null;
			}
		}
	}

	/**
	 * Matches names by suffix only, such as ".backup", ".gz" or ".tmp".
	 */
	final class SuffixFilter implements FilenameFilter {
		private final String suffix;

		public SuffixFilter(String suffix) {
			this.suffix = suffix;
		}

		@Override
		public boolean accept(File file, String name) {
			return name.endsWith(suffix);
		}
	}

	/**
	 * Orders files by name. With zero-padded hex prefixes this is oldest-first order.
	 */
	final class FileNameComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareNames((File) lhs, (File) rhs);
		}

		public int compareNames(File lhs, File rhs) {
			return lhs.getName().compareTo(rhs.getName());
		}
	}
}
