package se.obmevo;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * holds the ID of the newest thread of each key.
 */

public interface ThreadIDHolder
{
	public int getCurrentThreadID(String strThreadKey);
}
