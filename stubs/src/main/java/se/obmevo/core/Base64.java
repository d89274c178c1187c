package se.obmevo.core;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * Base64 encoding on one line.
 */

public final class Base64
{
	private Base64()
	{
	}

	public static String encodeBytes(byte[] rg)
	{
		return java.util.Base64.getEncoder().encodeToString(rg);
	}
}
