/*
 * Routes messages at five Android log levels to logcat and to a log file, each according to a
 * LogConfig flag, and writes crash reports to a separate file. The overloads without a tag and the
 * three-argument forms all reach dispatch. File output goes through prepareFile, which reuses the
 * current or newest file under 2097152 bytes (2 MiB), trims old files by name order, and otherwise
 * starts a timestamp-named file. The chosen file is cached in a static field and then appended to.
 */
package com.unionpay.healthplugin.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UPLog {
	/**
	 * These are the current targets, kept between calls; each stays null until prepareFile first
	 * succeeds for its kind.
	 */
	private static File logFile = null;
	private static File crashFile = null;

	/**
	 * The logcat and file outputs are independent, so with only fileLogEnabled set, messages still
	 * reach the file.
	 */
	private static final void dispatch(int msgType, String tag, String msg, Throwable throwable) {
		if (LogConfig.logcatEnabled) {
			switch (msgType) {
			case Log.ERROR:
			Log.e(tag, msg, throwable);
			break;
			case Log.INFO:
			Log.i(tag, msg, throwable);
			break;
			case Log.WARN:
			Log.w(tag, msg, throwable);
			break;
			case Log.VERBOSE:
			Log.v(tag, msg, throwable);
			break;
			case Log.DEBUG:
			Log.d(tag, msg, throwable);
			}
		 }
		if (LogConfig.fileLogEnabled) {
			writeLogFile(tag, msg, throwable);
		 }
	 }

	/**
	 * Type 0 selects the log file and directory; any other value selects the crash ones. Returns
	 * false when no usable file results.
	 */
	private static synchronized boolean prepareFile(int type) throws IOException {
		String logPath = null;
		File target = null;

		if (type == 0) {
			 target = logFile;
			 logPath = LogConfig.logDir;
		} else {
			target = crashFile;
			logPath = LogConfig.crashDir;
		}
		 if ((target == null) || (2097152L <= target.length())) {
			 // the current file is missing or full: reuse the newest one if it has room, else start a new one
			 target = null;
			 File dir = new File(logPath);
			 // Fails when the directory is missing and cannot be created.
			 if ((!dir.exists()) && (!dir.mkdirs())) {
				 return false;
			 }
			 File[] files = dir.listFiles();
			 ArrayList<File> plainFiles = new ArrayList<File>();
			 for (File file : files) {
				 if (!file.isDirectory()) {
					 plainFiles.add(file);
				 }
			 }
			 File[] availableFiles = plainFiles.toArray(new File[plainFiles.size()]);
			 if ((availableFiles != null) && (availableFiles.length != 0)) {
				 // newest first; keep at most five files
				 Arrays.sort(availableFiles, new Comparator<File>() {
					@Override
					public final int compare(File f1, File f2) {
						return f2.getName().compareTo(f1.getName());
					}
				 });
				 // With seven files, count is 2, so indexes 6 and 5 (the two oldest by name) are
				 // deleted. Nothing is reused, and a new file is created.
				 if ((5 < availableFiles.length)) {
					 int count = availableFiles.length - 5;
					 for (int i = 0; i < count; i++) {
						 availableFiles[(availableFiles.length - 1 - i)].delete();
					 }
				 } else {
					 // With one to five files, the newest is reused unless it has reached 2 MiB.
					 target = availableFiles[0];
					 if(2097152L <= target.length()) {
						 target = null;
					 }
				 }
			 }

			 if (target == null) {
				 String name = UPUtils.getCurrentTime("yyyyMMdd_HHmmss");
				 if (type == 0) {
					 target = new File(dir, "uphealthplugin_log_" + name);
					 target.createNewFile();
				 } else if (1 == type){
					 target = new File(dir, "uphealthplugin_crash_" + name);
					 target.createNewFile();
				 }
			 }
		 }

		 if (target == null) {
			 return false;
		 } else {
			 if (type == 0) {
				 UPLog.logFile = target;
			 } else {
				 UPLog.crashFile = target;
			 }
			 return true;
		 }
	 }

	/**
	 * The forms without a tag use the tag "UPHealthPlugin".
	 */
	public static final void d(String msg) {
		dispatch(Log.DEBUG, "UPHealthPlugin", msg, null);
	}

	public static final void d(String tag, String msg) {
		dispatch(Log.DEBUG, tag, msg, null);
	}

	public static final void d(String tag, String msg, Throwable t) {
		dispatch(Log.DEBUG, tag, msg, t);
	}

	public static final void d(String msg, Throwable t) {
		dispatch(Log.DEBUG, "UPHealthPlugin", msg, t);
	}

	public static final void e(String msg)  {
		e("UPHealthPlugin", msg, null);
	}

	public static final void e(String tag, String msg) {
		dispatch(Log.ERROR, tag, msg, null);
	}

	public static final void e(String tag, String msg, Throwable t) {
		dispatch(Log.ERROR, tag, msg, t);
	}

	public static final void e(String msg, Throwable t) {
		e("UPHealthPlugin", msg, t);
	}

	public static final void i(String msg) {
		dispatch(Log.INFO, "UPHealthPlugin", msg, null);
	}

	public static final void i(String tag, String msg) {
		dispatch(Log.INFO, tag, msg, null);
	}

	public static final void i(String tag, String msg, Throwable t) {
		dispatch(Log.INFO, tag, msg, t);
	}

	public static final void i(String msg, Throwable t) {
		dispatch(Log.INFO, "UPHealthPlugin", msg, t);
	}

	public static final void v(String msg) {
		dispatch(Log.VERBOSE, "UPHealthPlugin", msg, null);
	}

	public static final void v(String tag, String msg) {
		dispatch(Log.VERBOSE, tag, msg, null);
	}

	public static final void v(String tag, String msg, Throwable t) {
		dispatch(Log.VERBOSE, tag, msg, t);
	}

	public static final void v(String msg, Throwable t) {
		dispatch(Log.VERBOSE, "UPHealthPlugin", msg, t);
	}

	public static final void w(String msg) {
		dispatch(Log.WARN, "UPHealthPlugin", msg, null);
	}

	public static final void w(String tag, String msg) {
		dispatch(Log.WARN, tag, msg, null);
	}

	public static final void w(String tag, String msg, Throwable t) {
		dispatch(Log.WARN, tag, msg, t);
	}

	public static final void w(String msg, Throwable t) {
		dispatch(Log.WARN, "UPHealthPlugin", msg, t);
	}

	public static void writeCrashFile(Throwable ex) {
		try {
			// A crash entry is a timestamp line, the exception class and message, and one
			// "class:method(line)" row per frame, followed by the direct cause only. A null
			// exception writes just the timestamp.
			if (prepareFile(1)) {
				String text = UPUtils.getCurrentTime("yyyyMMdd-HH:mm:ss") + "\r\n";
				if (ex != null) {
					text = text + ex.getClass().getName() + "(" + ex.getMessage() + ")\n";
					StackTraceElement[] elements = ex.getStackTrace();
					for (StackTraceElement e : elements) {
						text = text + e.getClassName() + ":" + e.getMethodName() + ("(" + e.getLineNumber() + ") \n");
					}
					Throwable cause = ex.getCause();
					if (cause != null) {
						text += "Caused by:\r\n";
						text = text + cause.getClass().getName() + "(" + cause.getMessage() + ")\n";
						StackTraceElement[] causeTrace = cause.getStackTrace();
						int length = causeTrace.length;
						for (int i = 0; i < length; i++) {
							StackTraceElement e = causeTrace[i];
							text = text + e.getClassName() + ":" + e.getMethodName() + ("(" + e.getLineNumber() + ") \n");
						}
					}
				}
				synchronized (UPLog.class) {
					// Append mode keeps earlier entries in the same file.
					FileOutputStream file = new FileOutputStream(crashFile, true);
					file.write(text.getBytes());
					file.close();
				}
			}
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeLogFile(String tag, String msg, Throwable throwable) {
		try {
			if (prepareFile(0)) {
				// Each entry starts "time --- tag --- msg", followed by the throwable's frames.
				// The throwable's cause is not written here.
				String text = UPUtils.getCurrentTime("yyyyMMdd-HH:mm:ss") +" --- "+ tag + " --- " + msg + "\n";
				if (throwable != null) {
					text = text + throwable.getClass().getName() + "(" + throwable.getMessage() + ")\n";
					StackTraceElement[] stackTrace = throwable.getStackTrace();
					int length = stackTrace.length;
					for (int i = 0; i < length; i++) {
						StackTraceElement e = stackTrace[i];
						text += e.getClassName() + ":" + e.getMethodName() + ("(" + e.getLineNumber() + ") \n");
					}
				}
				synchronized (UPLog.class) {
					// The write is locked on UPLog.class, the same monitor that prepareFile
					// synchronizes on.
					FileOutputStream file = new FileOutputStream(logFile, true);
					file.write(text.getBytes());
					file.close();
				}
			}
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
