package cn.org.bjca.wsecx.core.util.io;

import java.io.IOException;

/**
 * The Class StreamOverflowException.
 */
@SuppressWarnings("serial")
public class StreamOverflowException extends IOException
{

	/**
	 * Instantiates a new stream overflow exception.
	 * 
	 * @param message the message
	 */
	public StreamOverflowException(String message)
	{
		// As a subclass of IOException, it is caught by ordinary stream error handlers.
		super(message);
	}
}
