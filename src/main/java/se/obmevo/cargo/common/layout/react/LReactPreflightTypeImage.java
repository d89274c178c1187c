/*
 * Holds the settings of an image preflight layout element: five on/off flags stored as string
 * parameters, and a list of preflight checks stored as one XML string parameter. The check list is
 * parsed from that parameter on first use and cached in a transient field. Every method that
 * changes the list writes the whole list back as XML afterwards. toJSONImpl exports the flags and
 * each check's JSON under a "preflightSetup" object.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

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

public class LReactPreflightTypeImage extends ALReactPreflightType {
  
  private static final long serialVersionUID = 1L;
  
  /** property */
  public static final String              PROP_PREVENT_SEND_IF_ERROR   = "preventSendIfError";
  /** property */
  public static final String              PROP_PREVENT_SEND_IF_WARNING = "preventSendIfWarning";
  
  /** property */
  public static final String              PROP_LAF_SHOW_ERRORS         = "showErrors";
  /** property */
  public static final String              PROP_LAF_SHOW_GENERAL_INFO   = "showGeneralInfo";
  /** property */
  public static final String              PROP_LAF_SHOW_WARNINGS       = "showWarnings";
  
  /** list containing all the preflight checks */
  private transient List<ALReactPreflightCheck>                                    mlstPreflightCheck           = null;
  
  /** preflightChecksList */
  public static final String              PROP_PREFLIGHT_CHECKS        = "preflightChecks";

  private String mstrUID = UUID.randomUUID().toString();
  
  /**
   * create a new instance
   *
   */
  public LReactPreflightTypeImage () {
    super();
  }

  /**
   * add a preflight check
   *
   * @param check
   */
  public void addPreflightCheck (ALReactPreflightCheck check) {
    // The list is loaded first, so the new check is added to the stored checks rather than
    // replacing them.
    getPreflightChecksImpl().add(check);
        
    savePreflightChecks();
  }
  
  /**
   * create a copy of this
   */
  @Override
  protected ALayoutModel createCopyInstance () {
    return new LReactPreflightTypeImage();
  }
  
  /**
   * get the list of defined preflight checks
   *
   * @return
   */
  public List<ALReactPreflightCheck> getPreflightChecks () {   
    // The view reads the same cached list. Changes must go through add, remove or setAll so the
    // XML parameter is rewritten.
    return Collections.unmodifiableList(getPreflightChecksImpl());
  }
  
  /**
   * get the list of defined preflight checks
   *
   * @return
   */
  private List<ALReactPreflightCheck> getPreflightChecksImpl () {   
    // Null means the list has not been parsed yet. Because the field is transient, it is null
    // again after deserialization, and the list is rebuilt from the parameter.
    if (mlstPreflightCheck == null) {
      this.mlstPreflightCheck = new ArrayList<ALReactPreflightCheck>();
      
      // The default XML has no component elements, so a missing parameter gives an empty list.
      final String strTypeXML = LayoutUtil2.getModelParameter(this, PROP_PREFLIGHT_CHECKS, "<root></root>");
      NodeList lstType        = null;
      ALReactPreflightCheck data = null;
  
      try {
        // Component elements are found at any depth, so the root element's name does not matter.
        // If parsing fails, lstType stays null and the list stays empty but non-null, so it is not
        // parsed again.
        lstType = (NodeList)LUtil.getXPathResult(LUtil.string2Element(strTypeXML), "//component", null, XPathConstants.NODESET);
      } catch (XPathExpressionException | IllegalArgumentException e) {
        e.printStackTrace();
      }
      
      int iM = lstType == null ? 0 : lstType.getLength();
      for (int i = 0; i < iM; i++) {
        data = null;
        
        // An element whose type matches none of the five cases leaves data null and is skipped
        // without notice.
        switch (PreflightCheck.parse(((Element)lstType.item(i)).getAttribute("type"))) {
          case PREFLIGHT_CHECK_BITRATE : {
            data = new LReactPreflightCheckBitrate();
            break;
          }
          
          case PREFLIGHT_CHECK_FORMAT_HEIGHT : {
            data = new LReactPreflightCheckFormatHeight();
            break;
          }
          
          case PREFLIGHT_CHECK_FORMAT_WIDTH : {
            data = new LReactPreflightCheckFormatWidth();
            break;
          }
          
          case PREFLIGHT_CHECK_FILE_SIZE : {
            data = new LReactPreflightCheckFileSize();
            break;
          } 
            
          case PREFLIGHT_CHECK_RESOLUTION : {
            data = new LReactPreflightCheckResolution();
            break;
          }
            
          default : {
            break;
          }
        }
        
        if (data != null) {
          try {
            // A check whose XML cannot be read is left out, and the remaining elements still load.
            data.setXML(null, (Element)lstType.item(i));
            mlstPreflightCheck.add(data);
          } catch (XPathExpressionException | IllegalArgumentException e) {
            e.printStackTrace();
          }  
        }
      }  
    }
    
    return mlstPreflightCheck;
  }
  
  /**
   * get the property keys
   *
   * @return
   */
  public static List<String> getPropertyKeys () {
    // The list is copied into an ArrayList, so callers may change it. PROP_PREFLIGHT_CHECKS is not
    // among the keys.
    List<String> lst = new ArrayList<String>(Arrays.asList(PROP_LAF_SHOW_ERRORS, PROP_LAF_SHOW_GENERAL_INFO, PROP_LAF_SHOW_WARNINGS, PROP_PREVENT_SEND_IF_ERROR, PROP_PREVENT_SEND_IF_WARNING));
    return lst;
  }
  
  /**
   * get the type
   *
   * @return
   */
  @Override
  public String getType () {
    return "preflight.image";
  }
  
  public boolean isPreventSendIfError () {
    // This flag and the three show flags count as true unless the parameter is exactly "false", so
    // an unset parameter reads as true.
    return !"false".equals(this.getParameter(PROP_PREVENT_SEND_IF_ERROR));
  }
  
  public boolean isPreventSendIfWarning () {
    // Unlike the other flags, this one is true only when the parameter is exactly "true", so an
    // unset parameter reads as false.
    return "true".equals(this.getParameter(PROP_PREVENT_SEND_IF_WARNING));
  }
  
  public boolean isShowErrors () {
    return !"false".equals(this.getParameter(PROP_LAF_SHOW_ERRORS));
  }
  
  public boolean isShowGeneralInfo () {
    return !"false".equals(this.getParameter(PROP_LAF_SHOW_GENERAL_INFO));
  }
  
  public boolean isShowWarnings () {
    return !"false".equals(this.getParameter(PROP_LAF_SHOW_WARNINGS));
  }
  
  /**
   * remove a preflight check
   *
   * @param data
   */
  public void removePreflightCheck (ALReactPreflightCheck data) {
    // Removal uses equals and removes only the first matching check. The XML is rewritten even
    // when nothing matched.
    getPreflightChecksImpl().remove(data);
    
    savePreflightChecks();
  }
  
  /**
   * save the list of preflight checks
   *
   */
  private void savePreflightChecks () {
    Document doc = null;
    
    try {
      // A fresh document is built on each save, so the parameter always holds a full snapshot of
      // the list in its current order.
      doc = LUtil.getXMLDocument("<" + PROP_PREFLIGHT_CHECKS + " />");
      
      for (ALReactPreflightCheck data : getPreflightChecks()) {
        doc.getDocumentElement().appendChild(data.getXML(doc));
      }
      
      this.setParameter(PROP_PREFLIGHT_CHECKS, LUtil.formatXML(doc), true);
    } catch (IOException | IllegalArgumentException | TransformerException e) {
      // If building or formatting fails, the parameter keeps its previous XML while the in-memory
      // list already holds the change.
      e.printStackTrace();
    }
    
    doc = null;
  }
  
  /**
   * set all the preflight checks
   *
   * @param lst
   */
  public void setAllPreflightChecks (final List<ALReactPreflightCheck> lst) {
    // The current list is cleared and then refilled from lst, which must not be null.
    getPreflightChecksImpl().clear();
    getPreflightChecksImpl().addAll(lst);
    
    savePreflightChecks();
  }
  
  public void setPreventSendIfError (boolean f) {
    this.setParameter(PROP_PREVENT_SEND_IF_ERROR, f ? "true" : "false");
  }
  
  public void setPreventSendIfWarning (boolean f) {
    this.setParameter(PROP_PREVENT_SEND_IF_WARNING, f ? "true" : "false");
  }
  
  public void setShowErrors (boolean f) {
    this.setParameter(PROP_LAF_SHOW_ERRORS, f ? "true" : "false");
  }
  
  public void setShowGeneralInfo (boolean f) {
    this.setParameter(PROP_LAF_SHOW_GENERAL_INFO, f ? "true" : "false");
  }
  
  public void setShowWarnings (boolean f) {
    this.setParameter(PROP_LAF_SHOW_WARNINGS, f ? "true" : "false");
  }
    
  @Override
  public void toJSONImpl (final JSONObject json, final AdvancedMacroParser macroparser) {
    // The parent's JSON is written first, and the preflight data is then added under its own key.
    super.toJSONImpl(json, macroparser);
    
    final JSONObject jsonPreflightSetup = new JSONObject();
    json.put("preflightSetup", jsonPreflightSetup);
    
    jsonPreflightSetup.put(PROP_PREVENT_SEND_IF_ERROR,   this.isPreventSendIfError());
    jsonPreflightSetup.put(PROP_PREVENT_SEND_IF_WARNING, this.isPreventSendIfWarning());
    
    jsonPreflightSetup.put(PROP_LAF_SHOW_ERRORS,         this.isShowErrors());
    jsonPreflightSetup.put(PROP_LAF_SHOW_GENERAL_INFO,   this.isShowGeneralInfo());
    jsonPreflightSetup.put(PROP_LAF_SHOW_WARNINGS,       this.isShowWarnings());
    
    final JSONArray jsonPreflightChecks = new JSONArray();
    for (ALReactPreflightCheck data : getPreflightChecks()) {
      // Each check is serialized with the macro parser's context, in list order.
      jsonPreflightChecks.put(data.toJSON(macroparser.getMacroContext()));
    }

    // The key matches PROP_PREFLIGHT_CHECKS, the name also used for the stored XML parameter.
    jsonPreflightSetup.put("preflightChecks", jsonPreflightChecks);
  }
}
