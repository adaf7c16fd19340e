/*
 * Base for the loggers here: each subclass sets the shared log4j logger, then writes through Log.
 */
package cn.org.bjca.mssp.util.log;

import org.apache.log4j.Logger;

public abstract class AbstractLogger {
	protected Logger logger = null;

	public abstract void Log(String Params);
}
