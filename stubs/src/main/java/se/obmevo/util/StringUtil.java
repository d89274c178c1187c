package se.obmevo.util;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * the reversible password encoding of stored settings.
 */

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class StringUtil
{
	private static final byte[] MASK = "se.obmevo".getBytes(StandardCharsets.UTF_8);

	private StringUtil()
	{
	}

	public static String encodePassword(String str)
	{
		return str == null ? null : Base64.getEncoder().encodeToString(mask(str.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @return The password of encodePassword; "" for text that is not encoded.
	 */
	public static String decodePassword(String str)
	{
		try
		{
			return str == null ? null : new String(mask(Base64.getDecoder().decode(str)), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	private static byte[] mask(byte[] rg)
	{
		for (int i = 0; i < rg.length; i++)
		{
			rg[i] ^= MASK[i % MASK.length];
		}
		return rg;
	}
}
