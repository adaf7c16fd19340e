/*
 * Builds a log4j logger that writes to a size-rolled file whose layout carries a header taken from
 * LoggerRes; Log then sends each message at INFO level.
 */
package cn.org.bjca.mssp.util.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ErrorLogger extends AbstractLogger {
	/**
	 * 创建ErrorLogger
	 */
	public ErrorLogger(LoggerRes res) throws LoggerException {
		createErrorlogger(res);
	}

	private void createErrorlogger(LoggerRes res) {
		try {
			if (!res.IsUseRemoteLogger()) {
				// getLogger returns the same instance for a given name, so clearing its appenders
				// stops a second construction from writing each message twice.
				logger = Logger.getLogger(res.getLoggerName());
				logger.removeAllAppenders();
				// create PatternLayout
				MyPatternLayout Myinfolayout = new MyPatternLayout();
				String Header = res.getHeader();
				Myinfolayout.SetHeader(Header);
				Myinfolayout.setConversionPattern("%-5p  [%d{yyyy-MM-dd HH:mm:ss S}] %m%n");
				String outputFile = res.getLogFile();
				try {
					// create RollingFileAppender
					MyRollingFileAppender InfoRollingappender = new MyRollingFileAppender(Myinfolayout,
							outputFile);
					InfoRollingappender.setMaxBackupIndex(res.getMaxBackUpIndex());
					InfoRollingappender.setMaxFileSize(res.getMaxFileSize());
					logger.addAppender(InfoRollingappender);
					// INFO matches the level Log uses, so every message passes the level check.
					logger.setLevel(Level.INFO);
				}

				catch (Exception e) {
					throw new LoggerException(e);
				}
			} else {
				throw new LoggerException("Now We Can not Implement The Remote Logger");
			}
		} catch (Throwable t) {
			// Rethrows unchanged, so the LoggerException reaches the constructor's caller even
			// though this method declares none.
			throw sneakyThrow(t);
		}
	}

	public void Log(String ErrorMessage) {
		logger.info(ErrorMessage);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
