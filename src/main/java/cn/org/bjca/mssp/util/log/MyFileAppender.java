/*
 * A log4j file appender that writes the layout's header only when it creates a new log file.
 * setFile records whether the file exists before opening the stream, then installs the writer and
 * stores the settings the base class keeps.
 */
package cn.org.bjca.mssp.util.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.helpers.LogLog;

public class MyFileAppender extends FileAppender {
	/**
	 * Default Constructor
	 */
	public MyFileAppender() {
		super();
	}

	private boolean needHeader(String pFileName) {
		boolean flag = false;
		File file = new File(pFileName);
		// A missing file means a fresh one, so a header is wanted; only the existence check
		// decides, whatever the append flag.
		flag = !file.exists();
		return flag;
	}

	public synchronized void setFile(String fileName, boolean fileAppend, boolean bufferedIO,
			int bufferSize) {
		try {
			LogLog.debug("setFile called: " + fileName + ", " + fileAppend);

			// It does not make sense to have immediate flush and bufferedIO.
			if (bufferedIO) {
				setImmediateFlush(false);
			}

			// Closes any writer already open before the new file is opened.
			reset();

			// check the file's existence before opening it in append-mode
			boolean needwriteheader = needHeader(fileName);

			// The existence check must run before this line, since opening the stream creates the
			// file and would make it look old.
			FileOutputStream ostream = new FileOutputStream(fileName, fileAppend);
			Writer writer = createWriter(ostream);

			if (bufferedIO) {
				writer = new BufferedWriter(writer, bufferSize);
			}

			setQWForFiles(writer);
			this.fileName = fileName;
			this.fileAppend = fileAppend;
			this.bufferedIO = bufferedIO;
			this.bufferSize = bufferSize;

			// the header is written only into a newly created file
			if (needwriteheader) {
				writeHeader();
			}

			LogLog.debug("setFile ended");
		}

		catch (IOException e) {
			// Rethrows the IOException unchanged, although setFile declares none.
			throw sneakyThrow(e);
		}
	}

	public MyFileAppender(Layout layout, String filename, boolean append, boolean bufferedIO,
			int bufferSize) throws IOException {
		super(layout, filename, append, bufferedIO, bufferSize);
	}

	public MyFileAppender(Layout layout, String filename, boolean append) throws IOException {
		super(layout, filename, append);
	}

	public MyFileAppender(Layout layout, String filename) throws IOException {
		super(layout, filename);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
