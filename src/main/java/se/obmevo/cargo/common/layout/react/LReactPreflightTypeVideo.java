/*
 * Describes a video preflight component. It holds a set of display flags and send-blocking flags,
 * each kept as a string parameter, plus a list of preflight checks kept together as one XML string
 * parameter. The check list is parsed from that XML on first access and cached in a transient
 * field. Every mutator edits the cached list and then rewrites the whole XML parameter, so the
 * parameter and the cache stay in step. toJSONImpl exposes the flags and each check's JSON under a
 * single preflightSetup object.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.PreflightCheck;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.LayoutUtil2;
import se.obmevo.core.LUtil;

public class LReactPreflightTypeVideo extends ALReactPreflightType {

	private static final long serialVersionUID = 1L;

	public static final String PROP_PREVENT_SEND_IF_ERROR = "preventSendIfError";
	public static final String PROP_PREVENT_SEND_IF_WARNING = "preventSendIfWarning";
	public static final String PROP_LAF_SHOW_ERRORS = "showErrors";
	public static final String PROP_LAF_SHOW_GENERAL_INFO = "showGeneralInfo";
	public static final String PROP_LAF_SHOW_WARNINGS = "showWarnings";
	
	/**
	 * Cache of the parsed checks. It is null until getPreflightChecksImpl first runs, and because
	 * it is transient it is null again after deserialization, so it is rebuilt from the stored
	 * XML.
	 */
	private transient List<ALReactPreflightCheck> mlstPreflightCheck;
	public static final String PROP_PREFLIGHT_CHECKS = "preflightChecks";
	
	/**
	 * Appends to the end, so the new check comes last in both the stored XML and the JSON array.
	 */
	public void addPreflightCheck(ALReactPreflightCheck data) {
		// Save changes directly
		this.getPreflightChecksImpl().add(data);
		this.savePreflightChecks();
	}
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactPreflightTypeVideo();
	}
	
	/**
	 * Read-only view over the cached list; changes must go through add, remove or setAll so that
	 * they are written back to the parameter.
	 */
	public List<ALReactPreflightCheck> getPreflightChecks() {
		return Collections.unmodifiableList(this.getPreflightChecksImpl());
	}
	
	private List<ALReactPreflightCheck> getPreflightChecksImpl() {
		if (this.mlstPreflightCheck == null) {
			// parse all stored checks at once
			this.mlstPreflightCheck = new ArrayList<ALReactPreflightCheck>();
			// With no stored value, the empty root yields zero components and so an empty list.
			String strTypeXML = LayoutUtil2.getModelParameter(this, PROP_PREFLIGHT_CHECKS, "<root></root>");
			NodeList lstType = null;
			ALReactPreflightCheck data = null;
			try {
				// The //component path matches component elements at any depth, so nesting under
				// the root does not matter. If the XML cannot be evaluated, the node list stays
				// null and the loop below runs zero times, leaving an empty list cached.
				lstType = (NodeList) LUtil.getXPathResult(LUtil.string2Element(strTypeXML), "//component", null, XPathConstants.NODESET);
			} catch (XPathExpressionException | IllegalArgumentException e) {
				e.printStackTrace();
			}
			for (int i = 0, iM = lstType == null ? 0 : lstType.getLength(); i < iM; i++) {
				data = null;
				// The type attribute picks the concrete check class; types that fall to the
				// default branch leave data null and are dropped.
				switch (PreflightCheck.parse(((Element) lstType.item(i)).getAttribute("type"))) {
					case PREFLIGHT_CHECK_BITRATE:
						data = new LReactPreflightCheckBitrate();
						break;
					case PREFLIGHT_CHECK_FILE_SIZE:
						data = new LReactPreflightCheckFileSize();
						break;
					case PREFLIGHT_CHECK_FORMAT_HEIGHT:
						data = new LReactPreflightCheckFormatHeight();
						break;
					case PREFLIGHT_CHECK_FORMAT_WIDTH:
						data = new LReactPreflightCheckFormatWidth();
						break;
					case PREFLIGHT_CHECK_RESOLUTION:
						data = new LReactPreflightCheckResolution();
						break;
					default:
						break;
				}
				if (data != null) {
					try {
						// An element that fails to load is skipped rather than aborting the whole
						// list.
						data.setXML(null, (Element) lstType.item(i));
						this.mlstPreflightCheck.add(data);
					} catch (XPathExpressionException | IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
			strTypeXML = null;
			lstType = null;
			data = null;
		}
		return this.mlstPreflightCheck;
	}
	
	public static List<String> getPropertyKeys() {
		List<String> lst = new ArrayList<String>(Arrays.asList(
				PROP_LAF_SHOW_ERRORS, PROP_LAF_SHOW_GENERAL_INFO, PROP_LAF_SHOW_WARNINGS,
				PROP_PREVENT_SEND_IF_ERROR, PROP_PREVENT_SEND_IF_WARNING));
		return lst;
	}
	
	@Override
	public String getType() {
		return "preflight.video";
	}
	
	public boolean isPreventSendIfError() {
		// Defaults to true: any value other than exactly "false", including an unset parameter,
		// blocks sending on error.
		return !"false".equals(this.getParameter(PROP_PREVENT_SEND_IF_ERROR));
	}

	public boolean isPreventSendIfWarning() {
		// Defaults to false: only the exact string "true" enables it, the reverse of the error
		// flag's default.
		return "true".equals(this.getParameter(PROP_PREVENT_SEND_IF_WARNING));
	}
	
	/**
	 * Like the other two show flags, this is on unless the parameter is exactly "false".
	 */
	public boolean isShowErrors() {
		return !"false".equals(this.getParameter(PROP_LAF_SHOW_ERRORS));
	}
	
	public boolean isShowGeneralInfo() {
		return !"false".equals(this.getParameter(PROP_LAF_SHOW_GENERAL_INFO));
	}
	
	public boolean isShowWarnings() {
		return !"false".equals(this.getParameter(PROP_LAF_SHOW_WARNINGS));
	}
	
	public void removePreflightCheck(ALReactPreflightCheck data) {
		// Save changes directly
		this.getPreflightChecksImpl().remove(data);
		this.savePreflightChecks();
	}
	
	
	/**
	 * Serializes the cached list in order under a fresh preflightChecks root and stores the
	 * formatted text. If building or formatting the XML throws, setParameter is not reached and
	 * the previously stored value remains.
	 */
	private void savePreflightChecks() {
		Document doc = null;
		try {
			doc = LUtil.getXMLDocument("<preflightChecks />");
			for (ALReactPreflightCheck data : this.getPreflightChecks()) {
				doc.getDocumentElement().appendChild(data.getXML(doc));
			}
			this.setParameter(PROP_PREFLIGHT_CHECKS, LUtil.formatXML(doc), true);
		} catch (IOException | IllegalArgumentException | TransformerException e) {
			e.printStackTrace();
		}
		doc = null;		
	}
	
	public void setAllPreflightChecks(List<ALReactPreflightCheck> lst) {
		// Clears before adding, so the result holds exactly the elements of lst in their order.
		this.getPreflightChecksImpl().clear();
		this.getPreflightChecksImpl().addAll(lst);
		this.savePreflightChecks();
	}
	
	public void setPreventSendIfError(boolean f) {
		this.setParameter(PROP_PREVENT_SEND_IF_ERROR, f ? "true" : "false");
	}
	
	public void setPreventSendIfWarning(boolean f) {
		this.setParameter(PROP_PREVENT_SEND_IF_WARNING, f ? "true" : "false");
	}
	
	public void setShowErrors(boolean f) {
		this.setParameter(PROP_LAF_SHOW_ERRORS, f ? "true" : "false");
	}
	
	public void setShowGeneralInfo(boolean f) {
		this.setParameter(PROP_LAF_SHOW_GENERAL_INFO, f ? "true" : "false");
	}
	
	public void setShowWarnings(boolean f) {
		this.setParameter(PROP_LAF_SHOW_WARNINGS, f ? "true" : "false");
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		
		JSONObject jsonPreflightSetup = new JSONObject();
		// The nested object is attached before it is filled; org.json keeps the reference, so the
		// puts below still appear in the output.
		json.put("preflightSetup", jsonPreflightSetup);

		// Flags are written as resolved booleans, so the defaults apply even when a parameter was
		// never set.
		jsonPreflightSetup.put(PROP_PREVENT_SEND_IF_ERROR, this.isPreventSendIfError());
		jsonPreflightSetup.put(PROP_PREVENT_SEND_IF_WARNING, this.isPreventSendIfWarning());
		jsonPreflightSetup.put(PROP_LAF_SHOW_ERRORS, this.isShowErrors());
		jsonPreflightSetup.put(PROP_LAF_SHOW_GENERAL_INFO, this.isShowGeneralInfo());
		jsonPreflightSetup.put(PROP_LAF_SHOW_WARNINGS, this.isShowWarnings());
		
		// put all the checks here
		JSONArray jsonPreflightChecks = new JSONArray();
		for (ALReactPreflightCheck data : this.getPreflightChecks()) {
			// Each check is rendered with the macro context, in list order.
			jsonPreflightChecks.put(data.toJSON(macroparser.getMacroContext()));
		}
		jsonPreflightSetup.put("preflightChecks", jsonPreflightChecks);
	}
}
