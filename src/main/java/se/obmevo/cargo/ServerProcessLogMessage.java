/*
 * One log line of a server process: its text, set at construction and read back unchanged.
 */
package se.obmevo.cargo;

import java.io.Serializable;

/**
 * An entry of a server process's log.
 */
public class ServerProcessLogMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String mstrMessage;

	public ServerProcessLogMessage(String strMessage)
	{
		mstrMessage = strMessage;
	}

	public String getMessage()
	{
		return mstrMessage;
	}
}
