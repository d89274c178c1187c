package se.obmevo.cargo;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.obmevo.LogListener;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.MetadataModel;
import se.obmevo.cargo.system.User;
import se.obmevo.core.LUtil;

/**
 * Resolves %NAME% macros from a macro context:
 * %F% the file name without suffix, %E% the suffix with its dot (from the file item, else the Cargo file),
 * %META:key% the meta value of that key (from the meta map, else the job's meta of that name),
 * %BUCKET:key% the bucket value of that key. A macro the context cannot resolve stays as written.
 */
public class CargoMacroParser implements AdvancedMacroParser
{
	private static final Pattern PATTERN_MACRO = Pattern.compile("%([A-Za-z0-9_]+)(?::([^%]*))?%");

	private MacroContext mcontext;

	@Override
	public String parseMacroText(final String strText) throws IOException
	{
		if (strText == null)
		{
			return null;
		}
		Matcher matcher = PATTERN_MACRO.matcher(strText);
		StringBuilder str = new StringBuilder();
		String strValue = null;
		while (matcher.find())
		{
			strValue = resolve(matcher.group(1), matcher.group(2));
			matcher.appendReplacement(str, Matcher.quoteReplacement(strValue == null ? matcher.group() : strValue));
		}
		matcher.appendTail(str);
		return str.toString();
	}

	@Override
	public String parseMacroText(final LogListener logOutput, final String strText, final ICargoFileItem item, final Map<String, Object> mapNodes, final Map<String, String> mapJobXML, final Job jobRef, final CargoFile file, final User user) throws IOException
	{
		return new CargoMacroParser().setMacroContext(new MacroContext(logOutput, item, mapNodes, mapJobXML, jobRef, null, file, user)).parseMacroText(strText);
	}

	/**
	 * Parses with the context set, none for a simple parser: what needs no job or file is resolved, the rest stays as written.
	 */
	public String parseMacro(final String strText) throws IOException
	{
		return parseMacroText(strText);
	}

	@Override
	public MacroContext getMacroContext()
	{
		return mcontext;
	}

	@Override
	public AdvancedMacroParser setMacroContext(final MacroContext context)
	{
		mcontext = context;
		return this;
	}

	/**
	 * @return The value of the macro, null when the context cannot resolve it.
	 */
	private String resolve(String strName, String strKey)
	{
		String strFileName = null;
		MetadataModel meta = null;
		switch (strName + (strKey == null ? "" : ":"))
		{
			case "F":
				strFileName = getFileName();
				return strFileName == null ? null : LUtil.fileStem(strFileName);
			case "E":
				strFileName = getFileName();
				return strFileName == null ? null : LUtil.fileSuffix(strFileName, true);
			case "META:":
				if (mcontext != null && mcontext.getMeta() != null && mcontext.getMeta().containsKey(strKey))
				{
					return mcontext.getMeta().get(strKey);
				}
				meta = CargoUtil.getMetadataWithName(strKey);
				return meta == null || mcontext == null || mcontext.getJob() == null ? null : mcontext.getJob().getMetaValue(meta.getSystemID());
			case "BUCKET:":
				return mcontext == null || mcontext.getBucket() == null || mcontext.getBucket().get(strKey) == null ? null : mcontext.getBucket().get(strKey).toString();
			default:
				return null;
		}
	}

	/**
	 * @return The name of the context's file item, else of its Cargo file, or null.
	 */
	private String getFileName()
	{
		String strPath = mcontext == null || mcontext.getFile() == null ? null : mcontext.getFile().getFilePath();
		if (strPath != null)
		{
			return strPath.substring(strPath.lastIndexOf('/') + 1);
		}
		return mcontext == null || mcontext.getCargoFile() == null ? null : mcontext.getCargoFile().getFileName();
	}
}
