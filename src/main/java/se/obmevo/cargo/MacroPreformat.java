package se.obmevo.cargo;

import java.io.Serializable;

/**
 * A macro template (a path, file name, size or filter), kept until it is expanded with a T.
 */
public class MacroPreformat<T> implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Makes preformats of templates.
	 */
	public static class Factory<T>
	{
		public MacroPreformat<T> getPreformat(String strTemplate)
		{
			return new MacroPreformat<T>(strTemplate);
		}
	}

	private final String mstrTemplate;

	public MacroPreformat(String strTemplate)
	{
		mstrTemplate = strTemplate == null ? "" : strTemplate;
	}

	/**
	 * @return The template text.
	 */
	@Override
	public String toString()
	{
		return mstrTemplate;
	}
}
