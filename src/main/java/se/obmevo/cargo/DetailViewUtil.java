/*
 * Holds the string keys that name each kind of detail view section, from attachment files and
 * filters to previews and separators.
 */
package se.obmevo.cargo;

public class DetailViewUtil {

	public static final String TYPE_ATTACHMENT_FILES = "attachmentFiles";
	public static final String TYPE_FILTER = "filter";
	public static final String TYPE_GENERAL_DATA = "generalData";
	public static final String TYPE_GROUP = "group";
	public static final String TYPE_PREVIEW = "preview";
	public static final String TYPE_SEPARATOR = "separator";
	
}
