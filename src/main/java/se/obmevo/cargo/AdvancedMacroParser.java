/*
 * Defines a macro text expander. One form takes the text alone. The other also takes a log
 * listener, a file item, node and job XML maps, a job, a file and a user. The parser also stores a
 * MacroContext.
 */
package se.obmevo.cargo;

import java.io.IOException;
import java.util.Map;

import se.obmevo.LogListener;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.User;

public interface AdvancedMacroParser
{
	public String parseMacroText(final String strText) throws IOException;
	
	public String parseMacroText(final LogListener logOutput, final String strText, final ICargoFileItem item, final Map<String, Object> mapNodes, final Map<String, String> mapJobXML, final Job jobRef, final CargoFile file, final User user) throws IOException;

	public MacroContext getMacroContext();
	public AdvancedMacroParser setMacroContext(final MacroContext context);
}
