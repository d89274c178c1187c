package se.obmevo.cargo.common.layout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;

/**
 * The main super class for all implementations of layout-resource-components
 * 
 */
public abstract class ALayoutResourceModel extends ALayoutModel
	implements ILayoutResourceModel
	{
	private static final long serialVersionUID = 1L;
	public ALayoutResourceModel()
		{
		}
	/**
	 * @return A list of all the properties used by layout-resource-models
	 */
	public static List<String> getPropertyKeys()
		{
		// Resource models add no keys of their own. A fresh list is returned on each call.
		List<String> lst = new ArrayList<>();
		lst.addAll(ALayoutModel.getPropertyKeys());
		return (lst);
		}
	/**
	 * Resource models write nothing extra to the JSON.
	 */
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser)
		{
		}
	}
