/*
 * Models a select input whose options are LReactSelectOption models serialized into one XML string
 * parameter. The option list is parsed lazily into a transient cache; add, remove and setAll edit
 * that cache and then rewrite the whole parameter. When rendering, toJSONImpl publishes the select
 * and the growing options array in the macro bucket. It then asks each option for its JSON entries
 * and flattens them into one array, since one option may expand into several.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutInputModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.LayoutUtil2;
import se.obmevo.cargo.common.layout.MUIColorVariant;
import se.obmevo.cargo.common.layout.MUIStyleVariant;
import se.obmevo.core.LUtil;

public class LReactSelectModel extends ALayoutInputModel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Cache of the parsed options. It is null until first access and after deserialization, then
	 * rebuilt from the options parameter.
	 */
	private transient List<LReactSelectOption> mlstOption;
	
	public static final String PROP_MINI_LABEL = "label";
	public static final String PROP_MINI_LABEL_ALWAYS_SHOW = "labelAlwaysShow";
	public static final String PROP_MULTI_SELECT = "multiple";
	public static final String PROP_OPTIONS = "options";
	public static final String PROP_PLACEHOLDER = "placeholder";

	/**
	 * New options go last in both the stored XML and the rendered list.
	 */
	public void addOption(LReactSelectOption opt) {
		// Save changes directly
		this.getOptionsImpl().add(opt);
		this.saveOptions();
	}
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactSelectModel();
	}
	
	@Override
	public MUIColorVariant getColorVariant() {
		// Reads the colorVariant parameter directly, with PRIMARY as the default when it is unset.
		return MUIColorVariant.parse(LayoutUtil2.getModelParameter(this, "colorVariant", MUIColorVariant.PRIMARY.getValue()));
	}

	@Override
	public List<String> getExtraStyles() {
		List<String> lst = new ArrayList<String>();
		lst.add("menuItems");
		return lst;
	}
	
	@Override
	public String getExtraStyleHumanName(String strStyleID, ResourceBundle resource) {
		if ("menuItems".equals(strStyleID)) {
			return resource.getString("menuItem");
		} else {
			return super.getExtraStyleHumanName(strStyleID, resource);
		}
	}
	
	public String getMiniLabel() {
		return LayoutUtil2.getModelParameter(this, PROP_MINI_LABEL, "");
	}
	
	/**
	 * Unmodifiable view; changes go through addOption, removeOption or setAllOptions so that the
	 * XML is rewritten.
	 */
	public List<LReactSelectOption> getOptions() {
		return Collections.unmodifiableList(this.getOptionsImpl());
	}
	
	private List<LReactSelectOption> getOptionsImpl() {
		if (this.mlstOption == null) {
			// parse all stored options at once
			this.mlstOption = new ArrayList<LReactSelectOption>();
			// An empty root gives zero components and so an empty option list.
			String strOptionXML = LayoutUtil2.getModelParameter(this, PROP_OPTIONS, "<root></root>");
			NodeList lstOption = null;
			LReactSelectOption opt = null;
			try {
				// A failed XPath evaluation leaves the node list null, so the loop runs zero times
				// and an empty list is cached.
				lstOption = (NodeList) LUtil.getXPathResult(LUtil.string2Element(strOptionXML), "//component", null, XPathConstants.NODESET);
			} catch (XPathExpressionException | IllegalArgumentException e) {
				e.printStackTrace();
			}
			for (int i = 0, iM = lstOption == null ? 0 : lstOption.getLength(); i < iM; i++) {
				opt = new LReactSelectOption();
				try {
					// Every matched element becomes an option, with no type check; one that fails
					// to load is skipped.
					opt.setXML(null, (Element) lstOption.item(i));
					this.mlstOption.add(opt);
				} catch (XPathExpressionException | IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			strOptionXML = null;
			lstOption = null;
			opt = null;
		}
		return this.mlstOption;
	}
	
	public String getPlaceholder() {
		return LayoutUtil2.getModelParameter(this, PROP_PLACEHOLDER, "");
	}
	
	public static List<String> getPropertyKeys() {
		List<String> lst = new ArrayList<String>(Arrays.asList(
			PROP_MINI_LABEL, PROP_MINI_LABEL_ALWAYS_SHOW, PROP_MULTI_SELECT, PROP_OPTIONS, PROP_PLACEHOLDER));
		lst.addAll(ALayoutInputModel.getPropertyKeys());
		return lst;
	}

	@Override
	public MUIStyleVariant getStyleVariant() {
		// Defaults to STANDARD when no styleVariant is stored.
		return MUIStyleVariant.parse(LayoutUtil2.getModelParameter(this, "styleVariant", MUIStyleVariant.STANDARD.getValue()));
	}

	@Override
	public String getType() {
		return "select";
	}
	
	public boolean isMiniLabelAlwaysShow() {
		// Both this and isMultiSelect are false unless the parameter is exactly "true".
		return "true".equals(this.getParameter(PROP_MINI_LABEL_ALWAYS_SHOW));
	}

	public boolean isMultiSelect() {
		return "true".equals(this.getParameter(PROP_MULTI_SELECT));
	}
	
	public void removeOption(LReactSelectOption opt) {
		// Save changes directly
		this.getOptionsImpl().remove(opt);
		this.saveOptions();
	}
	
	/**
	 * Rebuilds the XML from the cached list, in order, under a fresh options root. If building or
	 * formatting throws, setParameter is not reached and the old value remains.
	 */
	private void saveOptions() {
		Document doc = null;
		try {
			doc = LUtil.getXMLDocument("<options />");
			for (LReactSelectOption opt : this.getOptions()) {
				doc.getDocumentElement().appendChild(opt.getXML(doc));
			}
			this.setParameter(PROP_OPTIONS, LUtil.formatXML(doc), true);
		} catch (IOException | IllegalArgumentException | TransformerException e) {
			e.printStackTrace();
		}
		doc = null;		
	}
	
	public void setAllOptions(List<LReactSelectOption> lst) {
		// Clearing first means the result is exactly lst, in its order.
		this.getOptionsImpl().clear();
		this.getOptionsImpl().addAll(lst);
		this.saveOptions();
	}
	
	public void setMiniLabel(String strMiniLabel) {
		this.setParameter(PROP_MINI_LABEL, strMiniLabel);
	}
	
	public void setMiniLabelAlwaysShow(boolean f) {
		this.setParameter(PROP_MINI_LABEL_ALWAYS_SHOW, f ? "true" : "false");
	}
	
	public void setMultiSelect(boolean f) {
		this.setParameter(PROP_MULTI_SELECT, f ? "true" : "false");
	}
	
	public void setPlaceholder(String strPlaceholder) {
		this.setParameter(PROP_PLACEHOLDER, strPlaceholder);
	}

	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		// make the select being rendered available to macros
		macroparser.getMacroContext().getBucket().put("Cargo.internal.currentSelect", this);
		
		super.toJSONImpl(json, macroparser);
		
		try {
			json.put(PROP_MINI_LABEL, macroparser.parseMacroText(this.getMiniLabel()));
		} catch (IOException e) {
		}
		
		json.put(PROP_MINI_LABEL_ALWAYS_SHOW, this.isMiniLabelAlwaysShow());
		
		if (this.getPlaceholder() != null) {
			try {
				json.put(PROP_PLACEHOLDER, macroparser.parseMacroText(this.getPlaceholder()));
			} catch (IOException e) {
			}
		}
		
		JSONArray jsonOptions = new JSONArray();
		JSONArray jsonOptionTmp = null;
		// The array is published before it is filled, so a macro run while rendering a later
		// option can see the entries added so far.
		macroparser.getMacroContext().getBucket().put("Cargo.internal.currentSelectOptionArray", jsonOptions);
		for (LReactSelectOption opt : this.getOptions()) {
			// An option may return several entries or null. Entries are copied one by one so the
			// result is a flat array; for example, options yielding 1 and 3 entries give 4.
			jsonOptionTmp = opt.toJSONList(macroparser);
			if (jsonOptionTmp != null) {
				for (int i = 0, iM = jsonOptionTmp.length(); i < iM; i++) {
					jsonOptions.put(jsonOptionTmp.get(i));
				}
			}
		}
		jsonOptionTmp = null;
		json.put(PROP_MULTI_SELECT, this.isMultiSelect());
		json.put(PROP_OPTIONS, jsonOptions);
	}

}
