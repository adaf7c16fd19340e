package cn.org.bjca.mssp.util.log;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Layout;
import org.apache.log4j.RollingFileAppender;

/**
 * Rolling file appender that, like MyFileAppender, writes the layout's header only into a newly
 * created file, never again when it appends to an existing one.
 */
public class MyRollingFileAppender extends RollingFileAppender {
	// no initializer: the super constructor already opens the file through setFile
	private boolean newFile;

	public MyRollingFileAppender(Layout layout, String filename) throws IOException {
		super(layout, filename);
	}

	public synchronized void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize)
			throws IOException {
		newFile = !new File(fileName).exists();
		super.setFile(fileName, append, bufferedIO, bufferSize);
	}

	protected void writeHeader() {
		if (newFile) {
			super.writeHeader();
		}
	}
}
