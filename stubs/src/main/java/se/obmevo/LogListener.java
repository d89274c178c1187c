package se.obmevo;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * the receiver of log messages that callers hand in.
 */

import java.util.EventListener;
import java.util.logging.Level;

public interface LogListener extends EventListener
{
	public boolean isLogging(Level level);

	public void log(Level level, String strMessage);

	public void log(Level level, String strMessage, Throwable e);
}
