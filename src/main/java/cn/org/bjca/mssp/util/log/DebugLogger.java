package cn.org.bjca.mssp.util.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class DebugLogger extends AbstractLogger {
	/**
	 * 创建构造
	 */
	public DebugLogger(LoggerRes res) throws LoggerException {
		createDebuglogger(res);
	}

	/**
	 * 功能：写日志<br>
	 * 
	 * @param DebugMessage 日志消息
	 */
	public void Log(String DebugMessage) {
		logger.debug(DebugMessage);
	}

	/**
	 * 创建Debug Log4j Logger
	 */
	private void createDebuglogger(LoggerRes res) {
		try {
			// Only local file logging exists; a remote setting makes construction throw
			// LoggerException.
			if (!res.IsUseRemoteLogger()) {
				logger = Logger.getLogger(res.getLoggerName());
				// Loggers are shared by name, so appenders from an earlier construction are
				// cleared; otherwise each line would be written twice.
				logger.removeAllAppenders();
				// create PatternLayout
				PatternLayout layout = new PatternLayout();
				layout.setConversionPattern("%-5p  [%d{yyyy-MM-dd HH:mm:ss S}] %t %m%n");

				// create message rolling appender
				String outputFile = res.getLogFile();
				try {
					// create RollingFileAppender
					RollingFileAppender InfoRollingappender = new RollingFileAppender(layout,
							outputFile);
					InfoRollingappender.setMaxBackupIndex(res.getMaxBackUpIndex());
					InfoRollingappender.setMaxFileSize(res.getMaxFileSize());
					logger.addAppender(InfoRollingappender);
					// The DEBUG level lets the debug calls in Log through.
					logger.setLevel(Level.DEBUG);
				}

				catch (Exception e) {
					throw new LoggerException(e);
				}
			} else {
				throw new LoggerException("Now We Can not Implement The Remote Logger");
			}
		} catch (Throwable t) {
			// Rethrows unchanged, including the checked LoggerException, which the constructor
			// declares.
			throw sneakyThrow(t);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
