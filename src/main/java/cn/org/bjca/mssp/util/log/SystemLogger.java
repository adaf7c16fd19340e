/*
 * Builds a log4j logger, named and configured from LoggerRes, that writes through a size-rolled
 * appender with a plain pattern layout and no header; Log sends each message at INFO level.
 */
package cn.org.bjca.mssp.util.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class SystemLogger extends AbstractLogger {
	/**
	 * 功能：构造<br>
	 */
	public SystemLogger(LoggerRes res) throws LoggerException {
		createSystemlogger(res);
	}

	/**
	 * 功能：写日志<br>
	 * 
	 * @param SystemMessage 日志消息
	 */
	public void Log(String SystemMessage) {
		logger.info(SystemMessage);
	}

	/**
	 * 创建System Log4j Logger
	 */
	private void createSystemlogger(LoggerRes res) {
		try {
			if (!res.IsUseRemoteLogger()) {
				String loggername = res.getLoggerName();
				String outputFile = res.getLogFile();
				logger = Logger.getLogger(loggername);
				// The named logger is shared, so old appenders are removed before the new one is
				// added.
				logger.removeAllAppenders();
				// create PatternLayout
				PatternLayout layout = new PatternLayout();
				layout.setConversionPattern("%-5p  [%d{yyyy-MM-dd HH:mm:ss S}] %m%n");

				// create message rolling appender
				try {
					// create RollingFileAppender
					MyRollingFileAppender InfoRollingappender = new MyRollingFileAppender(layout,
							outputFile);
					InfoRollingappender.setMaxBackupIndex(res.getMaxBackUpIndex());
					InfoRollingappender.setMaxFileSize(res.getMaxFileSize());
					logger.addAppender(InfoRollingappender);
					logger.setLevel(Level.INFO);
				}

				// Log4j System Error Handle
				catch (Exception e) {
					// Wraps the failure but keeps only its message.
					throw new LoggerException(e);
				}
			} else {
				// Remote logging is not supported, so asking for it always fails construction.
				throw new LoggerException("Now We Can not Implement The Remote Logger");
			}
		} catch (Throwable t) {
			// Rethrows unchanged, so a remote-logger request or a setup failure surfaces as the
			// constructor's LoggerException.
			throw sneakyThrow(t);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
