package cn.org.bjca.mssp.util;

import cn.org.bjca.mssp.util.log.DebugLogger;
import cn.org.bjca.mssp.util.log.ErrorLogger;
import cn.org.bjca.mssp.util.log.LoggerException;
import cn.org.bjca.mssp.util.log.LoggerRes;
import cn.org.bjca.mssp.util.log.SystemLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The Class LoggerUtil.
 */
public class LoggerUtil
{

	/** The debug log. */
	private static DebugLogger debugLog = null;
	
	/** The system log. */
	private static SystemLogger systemLog = null;
	
	/** The error log. */
	private static ErrorLogger errorLog = null;
	
	/** The log path. */
	private static String logPath = "log/";
	
	/** The is debug. */
	private static boolean isDebug = true;
	
	/** The max debug log file size. */
	private static String maxDebugLogFileSize = "10000kb";
	
	/** The max debug log file number. */
	private static int maxDebugLogFileNumber = 100;
	
	/** The max manage log file size. */
	private static String maxManageLogFileSize = "10000kb";
	
	/** The max manage log file number. */
	private static int maxManageLogFileNumber = 100;
	
	/** The max system log file size. */
	private static String maxSystemLogFileSize = "10000kb";
	
	/** The max system log file number. */
	private static int maxSystemLogFileNumber = 100;
	
	/** The max error log file size. */
	private static String maxErrorLogFileSize = "10000kb";
	
	/** The max error log file number. */
	private static int maxErrorLogFileNumber = 100;
	
	/** The max access log file size. */
	private static String maxAccessLogFileSize = "10000kb";
	
	/** The max access log file number. */
	private static int maxAccessLogFileNumber = 100;
	
	/** The obj lock debug. */
	private static Object objLockDebug = new Object();
	
	/** The obj lock system. */
	private static Object objLockSystem = new Object();
	
	/** The obj lock error. */
	private static Object objLockError = new Object();
	
	/**
	 * Debuglog.
	 *
	 * @param msg
	 *            the msg
	 */
	public static void debuglog(String msg)
	{
		if (isDebug)
		{
			if (debugLog == null)
			{
				synchronized (objLockDebug)
				{
					LoggerRes loggerRes = new LoggerRes();
					loggerRes.setLogFile(logPath + "debug.log");
					loggerRes.setLoggerName("debug");
					loggerRes.setMaxFileSize(maxDebugLogFileSize);
					loggerRes.setMaxBackupIndex(maxDebugLogFileNumber);
					try
					{
						debugLog = new DebugLogger(loggerRes);
					}
					catch (LoggerException e)
					{
					}
				}
			}
			if (debugLog != null) debugLog.Log(msg);
		}
	}
	
	
	/**
	 * Debuglog.
	 *
	 * @param msg
	 *            the msg
	 * @param e
	 *            the e
	 */
	public static void debuglog(String msg, Throwable e)
	{
		if (isDebug)
		{
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(bao));
			debuglog(msg);
			debuglog(bao.toString());
		}
	}
	
	
	/**
	 * Systemlog.
	 *
	 * @param msg
	 *            the msg
	 */
	public static void systemlog(String msg)
	{
		if (systemLog == null)
		{
			synchronized (objLockSystem)
			{
				LoggerRes loggerRes = new LoggerRes();
				loggerRes.setLogFile(logPath + "system.log");
				loggerRes.setLoggerName("system");
				loggerRes.setMaxFileSize(maxSystemLogFileSize);
				loggerRes.setMaxBackupIndex(maxSystemLogFileNumber);
				loggerRes.setHeader("");
				try
				{
					systemLog = new SystemLogger(loggerRes);
				}
				catch (LoggerException e)
				{
				}
			}
		}
		if (systemLog != null) systemLog.Log(msg);
	}
	
	/**
	 * Systemlog.
	 *
	 * @param msg
	 *            the msg
	 * @param e
	 *            the e
	 */
	public static void systemlog(String msg, Throwable e)
	{
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(bao));
		systemlog(msg);
		systemlog(bao.toString());
	}
	
	/**
	 * Errorlog.
	 *
	 * @param msg
	 *            the msg
	 * @param e
	 *            the e
	 */
	public static void errorlog(String msg, Throwable e)
	{
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(bao));
		errorlog(msg);
		errorlog(bao.toString());
	}
	/**
	 * Errorlog.
	 *
	 * @param msg
	 *            the msg
	 */
	public static void errorlog(String msg)
	{
		if (errorLog == null)
		{
			synchronized (objLockError)
			{
				LoggerRes loggerRes = new LoggerRes();
				loggerRes.setLogFile(logPath + "error.log");
				loggerRes.setLoggerName("error");
				loggerRes.setMaxFileSize(maxErrorLogFileSize);
				loggerRes.setMaxBackupIndex(maxErrorLogFileNumber);
				loggerRes.setHeader("");
				try
				{
					errorLog = new ErrorLogger(loggerRes);
				}
				catch (LoggerException e)
				{
				}
			}
		}
		if (errorLog != null) errorLog.Log(msg);
	}
	
	/**
	 * Checks if is debug.
	 *
	 * @return true, if is debug
	 */
	public static boolean isDebug()
	{
		return isDebug;
	}
	
	/**
	 * Sets the debug.
	 *
	 * @param isDebug
	 *            the new debug
	 */
	public static void setDebug(boolean isDebug)
	{
		LoggerUtil.isDebug = isDebug;
	}
	
	/**
	 * Gets the log path.
	 *
	 * @return the log path
	 */
	public static String getLogPath()
	{
		return logPath;
	}
	
	/**
	 * Sets the log path.
	 *
	 * @param logPath
	 *            the new log path
	 */
	public static void setLogPath(String logPath)
	{
		LoggerUtil.logPath = logPath;
	}
	
	/**
	 * Gets the max access log file number.
	 *
	 * @return the max access log file number
	 */
	public static int getMaxAccessLogFileNumber()
	{
		return maxAccessLogFileNumber;
	}
	
	/**
	 * Sets the max access log file number.
	 *
	 * @param maxAccessLogFileNumber
	 *            the new max access log file number
	 */
	public static void setMaxAccessLogFileNumber(int maxAccessLogFileNumber)
	{
		LoggerUtil.maxAccessLogFileNumber = maxAccessLogFileNumber;
	}
	
	/**
	 * Gets the max access log file size.
	 *
	 * @return the max access log file size
	 */
	public static String getMaxAccessLogFileSize()
	{
		return maxAccessLogFileSize;
	}
	
	/**
	 * Sets the max access log file size.
	 *
	 * @param maxAccessLogFileSize
	 *            the new max access log file size
	 */
	public static void setMaxAccessLogFileSize(String maxAccessLogFileSize)
	{
		LoggerUtil.maxAccessLogFileSize = maxAccessLogFileSize;
	}
	
	/**
	 * Gets the max debug log file number.
	 *
	 * @return the max debug log file number
	 */
	public static int getMaxDebugLogFileNumber()
	{
		return maxDebugLogFileNumber;
	}
	
	/**
	 * Sets the max debug log file number.
	 *
	 * @param maxDebugLogFileNumber
	 *            the new max debug log file number
	 */
	public static void setMaxDebugLogFileNumber(int maxDebugLogFileNumber)
	{
		LoggerUtil.maxDebugLogFileNumber = maxDebugLogFileNumber;
	}
	
	/**
	 * Gets the max debug log file size.
	 *
	 * @return the max debug log file size
	 */
	public static String getMaxDebugLogFileSize()
	{
		return maxDebugLogFileSize;
	}
	
	/**
	 * Sets the max debug log file size.
	 *
	 * @param maxDebugLogFileSize
	 *            the new max debug log file size
	 */
	public static void setMaxDebugLogFileSize(String maxDebugLogFileSize)
	{
		LoggerUtil.maxDebugLogFileSize = maxDebugLogFileSize;
	}
	
	/**
	 * Gets the max error log file number.
	 *
	 * @return the max error log file number
	 */
	public static int getMaxErrorLogFileNumber()
	{
		return maxErrorLogFileNumber;
	}
	
	/**
	 * Sets the max error log file number.
	 *
	 * @param maxErrorLogFileNumber
	 *            the new max error log file number
	 */
	public static void setMaxErrorLogFileNumber(int maxErrorLogFileNumber)
	{
		LoggerUtil.maxErrorLogFileNumber = maxErrorLogFileNumber;
	}
	
	/**
	 * Gets the max error log file size.
	 *
	 * @return the max error log file size
	 */
	public static String getMaxErrorLogFileSize()
	{
		return maxErrorLogFileSize;
	}
	
	/**
	 * Sets the max error log file size.
	 *
	 * @param maxErrorLogFileSize
	 *            the new max error log file size
	 */
	public static void setMaxErrorLogFileSize(String maxErrorLogFileSize)
	{
		LoggerUtil.maxErrorLogFileSize = maxErrorLogFileSize;
	}
	
	/**
	 * Gets the max manage log file number.
	 *
	 * @return the max manage log file number
	 */
	public static int getMaxManageLogFileNumber()
	{
		return maxManageLogFileNumber;
	}
	
	/**
	 * Sets the max manage log file number.
	 *
	 * @param maxManageLogFileNumber
	 *            the new max manage log file number
	 */
	public static void setMaxManageLogFileNumber(int maxManageLogFileNumber)
	{
		LoggerUtil.maxManageLogFileNumber = maxManageLogFileNumber;
	}
	
	/**
	 * Gets the max manage log file size.
	 *
	 * @return the max manage log file size
	 */
	public static String getMaxManageLogFileSize()
	{
		return maxManageLogFileSize;
	}
	
	/**
	 * Sets the max manage log file size.
	 *
	 * @param maxManageLogFileSize
	 *            the new max manage log file size
	 */
	public static void setMaxManageLogFileSize(String maxManageLogFileSize)
	{
		LoggerUtil.maxManageLogFileSize = maxManageLogFileSize;
	}
	
	/**
	 * Gets the max system log file number.
	 *
	 * @return the max system log file number
	 */
	public static int getMaxSystemLogFileNumber()
	{
		return maxSystemLogFileNumber;
	}
	
	/**
	 * Sets the max system log file number.
	 *
	 * @param maxSystemLogFileNumber
	 *            the new max system log file number
	 */
	public static void setMaxSystemLogFileNumber(int maxSystemLogFileNumber)
	{
		LoggerUtil.maxSystemLogFileNumber = maxSystemLogFileNumber;
	}
	
	/**
	 * Gets the max system log file size.
	 *
	 * @return the max system log file size
	 */
	public static String getMaxSystemLogFileSize()
	{
		return maxSystemLogFileSize;
	}
	
	/**
	 * Sets the max system log file size.
	 *
	 * @param maxSystemLogFileSize
	 *            the new max system log file size
	 */
	public static void setMaxSystemLogFileSize(String maxSystemLogFileSize)
	{
		LoggerUtil.maxSystemLogFileSize = maxSystemLogFileSize;
	}
}
