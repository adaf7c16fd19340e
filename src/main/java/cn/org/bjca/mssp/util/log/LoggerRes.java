package cn.org.bjca.mssp.util.log;

/**
 * Settings of one local rolling log: file, logger name, size limit, number of backups and the
 * header written at the top of each new file.
 */
public class LoggerRes {
	private String logFile;
	private String loggerName;
	private String maxFileSize;
	private int maxBackupIndex;
	private String header;

	public String getLogFile() {
		return logFile;
	}

	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}

	public String getLoggerName() {
		return loggerName;
	}

	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;
	}

	public String getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(String maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public int getMaxBackUpIndex() {
		return maxBackupIndex;
	}

	public void setMaxBackupIndex(int maxBackupIndex) {
		this.maxBackupIndex = maxBackupIndex;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * Only local file loggers exist.
	 */
	public boolean IsUseRemoteLogger() {
		return false;
	}
}
