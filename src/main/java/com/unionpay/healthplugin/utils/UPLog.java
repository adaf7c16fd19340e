package com.unionpay.healthplugin.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sends log lines to logcat and/or rotating files, each switched on separately by LogConfig flags.
 */
public class UPLog {
	private static File logFile = null;
	private static File crashFile = null;

	/**
	 * msgType uses the android.util.Log priorities (2 VERBOSE to 6 ERROR). Any other value is
	 * skipped for logcat but still written to the file.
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
	 * Type 0 selects the log file and any other type the crash file. Returns false when the
	 * directory cannot be created or no file could be chosen. The size limit is 2097152 bytes,
	 * which is 2 MiB.
	 */
	private static synchronized boolean prepareFile(int type) throws IOException {
		String logPath = null;
		File filetoReturn = null;

		if (type == 0) {
			 filetoReturn = logFile;
			 logPath = LogConfig.logDir;
		} else {
			filetoReturn = crashFile;
			logPath = LogConfig.crashDir;
		}
		 if ((filetoReturn == null) || (2097152L <= filetoReturn.length())) {
			 // the current file is missing or full: reuse the newest one if it has room, else start a new one
			 filetoReturn = null;
			 File dir = new File(logPath);
			 if ((!dir.exists()) && (!dir.mkdirs())) {
				 return false;
			 }
			 File[] files = dir.listFiles();
			 ArrayList alist = new ArrayList();
			 for (File i : files) {
				 if (!i.isDirectory()) {
					 alist.add(i);
				 }
			 }
			 File[] availableFiles = (File[])alist.toArray(new File[alist.size()]);
			 if ((availableFiles != null) && (availableFiles.length != 0)) {
				 // newest first; keep at most five files
				 Arrays.sort(availableFiles, new Comparator() {
					@Override
					public final int compare(Object f1, Object f2) {
						// Names end in a yyyyMMdd_HHmmss stamp, so with a shared prefix a
						// descending name order is newest first.
						return ((File)f2).getName().compareTo(((File)f1).getName());
					}
				 });
				 // With more than five files, the oldest extras are deleted and a new file is
				 // always started. For example, 7 files lose the last 2, and the new file makes 6.
				 if ((5 < availableFiles.length)) {
					 int count = availableFiles.length - 5;
					 for (int i = 0; i < count; i++) {
						 availableFiles[(availableFiles.length - 1 - i)].delete();
					 }
				 } else {
					 filetoReturn = availableFiles[0];
					 if(2097152L <= filetoReturn.length()) {
						 filetoReturn = null;
					 }
				 }
			 }

			 if (filetoReturn == null) {
				 // Two rotations within the same second reuse one name: createNewFile returns
				 // false and the existing file is appended to.
				 String name = UPUtils.getCurrentTime("yyyyMMdd_HHmmss");
				 if (type == 0) {
					 filetoReturn = new File(dir, "uphealthplugin_log_" + name);
					 filetoReturn.createNewFile();
				 } else if (1 == type){
					 filetoReturn = new File(dir, "uphealthplugin_crash_" + name);
					 filetoReturn.createNewFile();
				 }
			 }
		 }

		 if (filetoReturn == null) {
			 return false;
		 } else {
			 if (type == 0) {
				 UPLog.logFile = filetoReturn;
			 } else {
				 UPLog.crashFile = filetoReturn;
			 }
			 return true;
		 }
	 }

	/**
	 * The one-argument forms use the tag "UPHealthPlugin". Priority 3 is Log.DEBUG, 4 INFO, 5
	 * WARN, 6 ERROR and 2 VERBOSE.
	 */
	public static final void d(String msg) {
		String tag = "UPHealthPlugin";
		dispatch(3, tag, msg, null);
	}

	public static final void d(String tag, String msg) {
		dispatch(3, tag, msg, null);
	}

	public static final void d(String tag, String msg, Throwable t) {
		dispatch(3, tag, msg, t);
	}

	public static final void d(String msg, Throwable t) {
		String tag = "UPHealthPlugin";
		dispatch(3, tag, msg, t);
	}

	public static final void e(String msg)  {
		String tag = "UPHealthPlugin";
		e(tag, msg, null);
	}

	public static final void e(String tag, String msg) {
		dispatch(6, tag, msg, null);
	}

	public static final void e(String tag, String msg, Throwable t) {
		dispatch(6, tag, msg, t);
	}

	public static final void e(String msg, Throwable t) {
		String tag = "UPHealthPlugin";
		e(tag, msg, t);
	}

	public static final void i(String msg) {
		String tag = "UPHealthPlugin";
		dispatch(4, tag, msg, null);
	}

	public static final void i(String tag, String msg) {
		dispatch(4, tag, msg, null);
	}

	public static final void i(String tag, String msg, Throwable t) {
		dispatch(4, tag, msg, t);
	}

	public static final void i(String msg, Throwable t) {
		String tag = "UPHealthPlugin";
		dispatch(4, tag, msg, t);
	}

	public static final void v(String msg) {
		String tag = "UPHealthPlugin";
		dispatch(2, tag, msg, null);
	}

	public static final void v(String tag, String msg) {
		dispatch(2, tag, msg, null);
	}

	public static final void v(String tag, String msg, Throwable t) {
		dispatch(2, tag, msg, t);
	}

	public static final void v(String msg, Throwable t) {
		String tag = "UPHealthPlugin";
		dispatch(2, tag, msg, t);
	}

	public static final void w(String msg) {
		String tag = "UPHealthPlugin";
		dispatch(5, tag, msg, null);
	}

	public static final void w(String tag, String msg) {
		dispatch(5, tag, msg, null);
	}

	public static final void w(String tag, String msg, Throwable t) {
		dispatch(5, tag, msg, t);
	}

	public static final void w(String msg, Throwable t) {
		String tag = "UPHealthPlugin";
		dispatch(5, tag, msg, t);
	}

	/**
	 * Appends a timestamp, the exception and one level of cause with their stack frames. Nothing
	 * is written when ex is null apart from the timestamp, and I/O errors are only printed.
	 */
	public static void writeCrashFile(Throwable ex) {
		try {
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
						int j = causeTrace.length;
						for (int i = 0; i < j; i++) {
							StackTraceElement e = causeTrace[i];
							text = text + e.getClassName() + ":" + e.getMethodName() + ("(" + e.getLineNumber() + ") \n");
						}
					}
				}
				// This is the same monitor as the static synchronized prepareFile, so a write
				// never runs while a file is being rotated.
				synchronized (UPLog.class) {
					FileOutputStream file = new FileOutputStream(crashFile, true);
					StringBuffer sb = new StringBuffer();
					sb.append(text);
					file.write(sb.toString().getBytes());
					file.close();
				}
			}
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one line per message, plus the throwable's own stack frames; its cause is not
	 * written. Text is encoded with the platform default charset.
	 */
	public static void writeLogFile(String tag, String msg, Throwable throwable) {
		try {
			if (prepareFile(0)) {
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
					FileOutputStream file = new FileOutputStream(logFile, true);
					StringBuffer sb = new StringBuffer();
					sb.append(text);
					file.write(sb.toString().getBytes());
					file.close();
				}
			}
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
