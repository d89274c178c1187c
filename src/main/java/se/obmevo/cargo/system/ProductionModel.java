/*
 * ProductionModel keeps one production setup as an XML string in a SystemData data property and
 * lazily turns it into many parsed, transient values. Almost every getter first checks mfInited
 * and, if it is false, runs init(). init clears the search maps and rebuilds all cached values in
 * one pass: search setups and result columns keyed by searchID, macro preformats for sizes and
 * destination paths, filtered action lists, proof and save-as-ready settings, and path mappings.
 * setProductionSetup stores new XML and calls reset, so the next getter parses again. copy gives
 * each searchResultSetup element in the copy a fresh searchID, so copies do not share search keys
 * with the original.
 */
package se.obmevo.cargo.system;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.DestinationModel;
import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.FilteredActionUtil;
import se.obmevo.cargo.FilteredSizeUtil;
import se.obmevo.cargo.ICargoMacroInfoHolder;
import se.obmevo.cargo.MacroPreformat;
import se.obmevo.cargo.connect.CargoConnectUtil;
import se.obmevo.core.LUtil;
import se.obmevo.core.SystemData;

/**
 * Extends SystemData for storing the raw setup string. The parsed state lives only in the
 * transient fields declared at the end of the class and is rebuilt by init whenever mfInited is
 * false.
 */
public class ProductionModel extends SystemData implements Serializable
{
  static final long serialVersionUID = 1L;
  /**
   * Key under which the production setup XML is read by getProductionSetup and written by
   * setProductionSetup through the SystemData data property calls.
   */
  public static final String PROP_PRODUCTION_SETUP = "productionSetup";
  /**
   * Lazy-parse guard. init sets it to true only as its last step, so if any parse step throws, it
   * stays false and the next getter reruns init from the start. reset sets it back to false.
   */
  private boolean mfInited;
  
  public ProductionModel(){}
  /**
   * Passes the system id through to SystemData.
   */
  public ProductionModel(int iID){super(iID);}
  @Override
  public SystemData copy(int iSystemID) throws InstantiationException, IllegalAccessException
  {
    // The copy comes from SystemData.copy. Both objects are then initialised, and any parse error
    // from either init is ignored so the copy is still returned. The search IDs are rewritten
    // next.
    ProductionModel dataCopy = (ProductionModel)super.copy(iSystemID);

    //Make sure both this and the copy have their production data set up
    try{init();dataCopy.init();}catch(XPathExpressionException | IllegalArgumentException | IOException ex){}
    
    //This takes our XML and replaces searchResultSetup searchIDs with newly generated uuids
    String strXML = dataCopy.getProductionSetup();
    Element elRoot;
    NodeList lst; 
    int iM;
    try
    {
      // Parses the copy's setup XML into a DOM so its searchResultSetup elements can be edited in
      // place.
      elRoot = LUtil.getXMLDocument(strXML).getDocumentElement();
      lst = null;
      // The XPath //searchResultSetup matches these elements at any depth. For example, a setup
      // with one primary and two secondary searchResultSetup elements yields a node list of length
      // 3.
      lst = (NodeList)LUtil.getXPathResult(
        elRoot, "//searchResultSetup", null, XPathConstants.NODESET);
      // A null result is treated as zero matches, so the loop is skipped and the XML is written
      // back unchanged apart from formatting.
      iM = lst == null ? 0 : lst.getLength();
      // Each matched element gets its own random UUID as searchID. init uses these IDs as keys in
      // the search maps, so the copy's keys differ from the original's.
      for(int i = 0; i < iM; i++) 
        ((Element)lst.item(i)).setAttribute("searchID", UUID.randomUUID().toString());
      // Serialises the edited DOM back to a string. If parsing, the XPath or formatting throws,
      // the catch below keeps strXML as the unmodified original XML.
      strXML = LUtil.formatXML(elRoot);
      elRoot = null;
      lst = null;
    } catch(Exception e){}

    // Storing the XML through setProductionSetup also calls reset on the copy. The earlier
    // dataCopy.init() result is therefore discarded, and the next getter on the copy parses the
    // XML that has the new IDs.
    dataCopy.setProductionSetup(strXML);

    return dataCopy;
  }
  
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalFilter()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    // The first getter call after construction or reset triggers the full parse. Parse exceptions
    // are not caught here and reach the caller of the getter.
    if(!mfInited) init();
    return mpreDigitalFilter;
  }
  public List<Double> getDigitalProductionDefaultDensityList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstDigitalProductionDefaultDensity;
  }
  public String getDigitalProductionDefaultFormatID()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mstrDigitalProductionDefaultFormatID;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionDefaultHeight()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionDefaultHeight;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionDefaultIMSetup1()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionDefaultIMSetup1;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionDefaultIMSetup1_5()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionDefaultIMSetup1_5;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionDefaultIMSetup2()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionDefaultIMSetup2;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionDefaultWidth()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionDefaultWidth;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionPathDocFileName()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionPathDocFileName;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionPathDocRootFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionPathDocRoot;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionPathDocRoutingFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionPathDocRouting;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionPathJobDnDFileName()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionPathJobDnDFileName;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionPathJobDnDRootFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionPathJobDnDRoot;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getDigitalProductionPathJobDnDRoutingFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionPathJobDnDRouting;
  }
  public MacroPreformat<ICargoMacroInfoHolder> 
    getDigitalProductionPathProductionReadyDocumentFileName()
      throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionPathProductionReadyDocumentFileName;
  }
  public MacroPreformat<ICargoMacroInfoHolder> 
    getDigitalProductionPathProductionReadyDocumentRootFolder()
      throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionPathProductionReadyDocumentRoot;
  }
  public MacroPreformat<ICargoMacroInfoHolder> 
    getDigitalProductionPathProductionReadyDocumentRoutingFolder()
      throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mpreDigitalProductionPathProductionReadyDocumentRouting;
  }
  /**
   * Returns an empty string, not null, when the digital proof map is null or has no
   * cargoOutsideFirewallDeleteDays key. A present key with a null value still returns null. The
   * stored value must be a String or the cast throws ClassCastException.
   */
  public String getDigitalProductionProofDeleteOutsideFirewall()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mhsDigitalProductionProofSetup != null &&
           mhsDigitalProductionProofSetup.containsKey("cargoOutsideFirewallDeleteDays") ? 
            (String)mhsDigitalProductionProofSetup.get("cargoOutsideFirewallDeleteDays") : "";
  }
  /**
   * Proof setups use the paletteTitle key for the title, while the save-as-ready getters read
   * menuTitle. Returns null when the map or key is absent.
   */
  public String getDigitalProductionProofDialogTitle()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsDigitalProductionProofSetup == null ? null : mhsDigitalProductionProofSetup.get("paletteTitle"));
  }
  public String getDigitalProductionProofDialogLayoutXML()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsDigitalProductionProofSetup == null ? null : mhsDigitalProductionProofSetup.get("layoutXML"));
  }
  public List<FilteredModel> getDigitalProductionProofFilterActionList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstDigitalProductionProofFilteredActions;
  }
  public String getDigitalProductionProofOutsideFirewallServer()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsDigitalProductionProofSetup == null ? 
       null : mhsDigitalProductionProofSetup.get("cargoOutsideFirewall"));

  }
  /**
   * Returns previewSetupXML only when overrideGeneralThumbnailPreviewSetup equals the exact String
   * "true". A Boolean true, "TRUE" or a missing map all give null. When the map is null the check
   * compares "" and fails, so the second map access is never reached with a null map.
   */
  public String getDigitalProductionProofPreviewSetup()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    // Runs init first so the proof map reflects the current setup XML.
    if(!mfInited) init();
    return "true".equals(
      mhsDigitalProductionProofSetup == null ? 
       "" : mhsDigitalProductionProofSetup.get("overrideGeneralThumbnailPreviewSetup")) ?
         (String)mhsDigitalProductionProofSetup.get("previewSetupXML") : null;
  }
  /**
   * Same override rule as the preview getter, but returns thumbnailSetupXML. Both depend on the
   * same override flag.
   */
  public String getDigitalProductionProofThumbnailSetup()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return "true".equals(
      mhsDigitalProductionProofSetup == null ? 
       "" : mhsDigitalProductionProofSetup.get("overrideGeneralThumbnailPreviewSetup")) ?
         (String)mhsDigitalProductionProofSetup.get("thumbnailSetupXML") : null;
  }
  public String getDigitalProductionSaveAsReadyDeleteOutsideFirewall()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mhsDigitalProductionSaveAsReadySetup != null &&
           mhsDigitalProductionSaveAsReadySetup.containsKey("cargoOutsideFirewallDeleteDays") ? 
            (String)mhsDigitalProductionSaveAsReadySetup.get("cargoOutsideFirewallDeleteDays") : "";
  }

  /**
   * Reads menuTitle, unlike the proof title getters, which read paletteTitle. Returns null when
   * the setup map is null.
   */
  public String getDigitalProductionSaveAsReadyDialogTitle()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsDigitalProductionSaveAsReadySetup == null ? 
       null : mhsDigitalProductionSaveAsReadySetup.get("menuTitle"));
  }
  public String getDigitalProductionSaveAsReadyDialogLayoutXML()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsDigitalProductionSaveAsReadySetup == null ? 
       null : mhsDigitalProductionSaveAsReadySetup.get("layoutXML"));
  }
  public List<FilteredModel> getDigitalProductionSaveAsReadyFilterActionList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstDigitalProductionSaveAsReadyFilteredActions;
  }
  public String getDigitalProductionSaveAsReadyOutsideFirewallServer()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsDigitalProductionSaveAsReadySetup == null ? 
       null : mhsDigitalProductionSaveAsReadySetup.get("cargoOutsideFirewall"));

  }
  /**
   * Returns previewSetupXML only if overrideGeneralThumbnailPreviewSetup is the String "true".
   * Otherwise returns null.
   */
  public String getDigitalProductionSaveAsReadyPreviewSetup()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return "true".equals(
      mhsDigitalProductionSaveAsReadySetup == null ? 
       "" : mhsDigitalProductionSaveAsReadySetup.get("overrideGeneralThumbnailPreviewSetup")) ?
         (String)mhsDigitalProductionSaveAsReadySetup.get("previewSetupXML") : null;
  }
  public String getDigitalProductionSaveAsReadyThumbnailSetup()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return "true".equals(
      mhsDigitalProductionSaveAsReadySetup == null ? 
       "" : mhsDigitalProductionSaveAsReadySetup.get("overrideGeneralThumbnailPreviewSetup")) ?
         (String)mhsDigitalProductionSaveAsReadySetup.get("thumbnailSetupXML") : null;
  }
  /**
   * Returns the list built by FilteredSizeUtil from the filteredSizeSetup element of the digital
   * size setup.
   */
  public List<FilteredModel> getDigitalProductionSizeList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstDigitalProductionSizes;
  }
  /**
   * Key of the primary search in the search maps, taken from the primary palette's searchID during
   * init.
   */
  public String getInternalPrimarySearchUID()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mstrInternalPrimaryUID;
  }
  /**
   * The list is replaced with a new ArrayList on every init and holds secondary search IDs in the
   * order of the parsed search list, including duplicates.
   */
  public List<String> getInternalSecondarySearchUIDs()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mrgstrInternalSecondaryUID;
  }
  /**
   * Reverse lookup from a search's UID to its internal key. It scans the map filled by setSearch
   * and compares each stored CargoDynamicSource's getUID with the argument. It does not run init.
   * It returns the first match in HashMap order, or null when nothing matches. A null strSearchUID
   * throws NullPointerException.
   */
  public String getInternalUIDforSearchUID(String strSearchUID)
  {
    String strProdInternalSearchUID;
    //For each search
    Iterator iterator = getSearches().keySet().iterator();
    // If two stored searches report the same UID, which key is returned depends on HashMap
    // iteration order.
    while(iterator.hasNext())
    {
      strProdInternalSearchUID = (String)iterator.next();
      if(strSearchUID.equals(getSearches().get(strProdInternalSearchUID).getUID()))
        return strProdInternalSearchUID;
    }
    return null;
  }
  /**
   * Created on first use and cleared, not replaced, by init. It maps an internal searchID to the
   * parsed setup map for that search.
   */
  private Map<String,Map<String,Object>> getMapProductionSearch()
  {
    if(mmapSetupProductionSearch == null)
      mmapSetupProductionSearch = new HashMap<>();
    return mmapSetupProductionSearch;
  }
  /**
   * Returns the live map, not a copy, so entries changed by a caller stay until the next init
   * clears them. It does not run init itself.
   */
  public Map<String,List<ResultColumn>> getMapProductionSearchResultColumns()
  {
    if(mmapProductionSearchResultColumns == null)
      mmapProductionSearchResultColumns = new HashMap<>();
    return mmapProductionSearchResultColumns;
  }
  /**
   * Maps an internal searchID to its macro-expanded result column setup string.
   */
  private Map<String,String> getMapSearchColumn()
  {
    if(mmapSearchColumnSetup == null)
      mmapSearchColumnSetup = new HashMap<>();
    return mmapSearchColumnSetup;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionHeight()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionHeight;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionPathDocFileName()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathDocFileName;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionPathDocRootFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathDocRoot;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionPathDocRoutingFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathDocRouting;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionPathJobDnDFileName()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathJobDnDFileName;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionPathJobDnDRootFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathJobDnDRoot;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionPathJobDnDRoutingFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathJobDnDRouting;
  }
  public MacroPreformat<ICargoMacroInfoHolder> 
    getPrintProductionPathProductionReadyDocumentFileName()
      throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathProductionReadyDocumentFileName;
  }
  public MacroPreformat<ICargoMacroInfoHolder> 
    getPrintProductionPathProductionReadyDocumentRootFolder()
      throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathProductionReadyDocumentRoot;
  }
  public MacroPreformat<ICargoMacroInfoHolder> 
    getPrintProductionPathProductionReadyDocumentRoutingFolder()
      throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathProductionReadyDocumentRouting;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionPathProofDocumentFileName()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathProofDocumentFileName;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionPathProofDocumentRootFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathProofDocumentRoot;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionPathProofDocumentRoutingFolder()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionPathProofDocumentRouting;
  }
  /**
   * Returns "" when the print proof map is null or lacks cargoOutsideFirewallDeleteDays, so
   * callers can test for emptiness without a null check.
   */
  public String getPrintProductionProofDeleteOutsideFirewall()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mhsPrintProductionProofSetup != null &&
           mhsPrintProductionProofSetup.containsKey("cargoOutsideFirewallDeleteDays") ? 
            (String)mhsPrintProductionProofSetup.get("cargoOutsideFirewallDeleteDays") : "";
  }
  public String getPrintProductionProofDialogTitle()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsPrintProductionProofSetup == null ? null : mhsPrintProductionProofSetup.get("paletteTitle"));
  }
  public String getPrintProductionProofDialogLayoutXML()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsPrintProductionProofSetup == null ? null : mhsPrintProductionProofSetup.get("layoutXML"));
  }
  public List<FilteredModel> getPrintProductionProofFilterActionList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstPrintProductionProofFilteredActions;
  }
  public String getPrintProductionProofOutsideFirewallServer()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsPrintProductionProofSetup == null ? 
       null : mhsPrintProductionProofSetup.get("cargoOutsideFirewall"));

  }
  /**
   * Returns the print proof previewSetupXML only when the override flag is the exact String
   * "true". Otherwise returns null.
   */
  public String getPrintProductionProofPreviewSetup()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return "true".equals(
      mhsPrintProductionProofSetup == null ? 
       "" : mhsPrintProductionProofSetup.get("overrideGeneralThumbnailPreviewSetup")) ?
         (String)mhsPrintProductionProofSetup.get("previewSetupXML") : null;
  }
  public String getPrintProductionProofThumbnailSetup()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return "true".equals(
      mhsPrintProductionProofSetup == null ? 
       "" : mhsPrintProductionProofSetup.get("overrideGeneralThumbnailPreviewSetup")) ?
         (String)mhsPrintProductionProofSetup.get("thumbnailSetupXML") : null;
  }
  public String getPrintProductionSaveAsReadyDeleteOutsideFirewall()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mhsPrintProductionSaveAsReadySetup != null && 
           mhsPrintProductionSaveAsReadySetup.containsKey("cargoOutsideFirewallDeleteDays") ? 
            (String)mhsPrintProductionSaveAsReadySetup.get("cargoOutsideFirewallDeleteDays") : "";
  }
  /**
   * Uses the menuTitle key of the print save-as-ready setup. Returns null if the map is null.
   */
  public String getPrintProductionSaveAsReadyDialogTitle()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsPrintProductionSaveAsReadySetup == null ? null : mhsPrintProductionSaveAsReadySetup.get("menuTitle"));
  }
  public String getPrintProductionSaveAsReadyDialogLayoutXML()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsPrintProductionSaveAsReadySetup == null ? null : mhsPrintProductionSaveAsReadySetup.get("layoutXML"));
  }
  public List<FilteredModel> getPrintProductionSaveAsReadyFilterActionList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstPrintProductionSaveAsReadyFilteredActions;
  }
  public String getPrintProductionSaveAsReadyOutsideFirewallServer()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)
      (mhsPrintProductionSaveAsReadySetup == null ? 
       null : mhsPrintProductionSaveAsReadySetup.get("cargoOutsideFirewall"));

  }
  public String getPrintProductionSaveAsReadyPreviewSetup()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return "true".equals(
      mhsPrintProductionSaveAsReadySetup == null ? 
       "" : mhsPrintProductionSaveAsReadySetup.get("overrideGeneralThumbnailPreviewSetup")) ?
         (String)mhsPrintProductionSaveAsReadySetup.get("previewSetupXML") : null;
  }
  public String getPrintProductionSaveAsReadyThumbnailSetup()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return "true".equals(
      mhsPrintProductionSaveAsReadySetup == null ? 
       "" : mhsPrintProductionSaveAsReadySetup.get("overrideGeneralThumbnailPreviewSetup")) ?
         (String)mhsPrintProductionSaveAsReadySetup.get("thumbnailSetupXML") : null;
  }
  public MacroPreformat<ICargoMacroInfoHolder> getPrintProductionWidth()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mprePrintProductionWidth;
  }
  public String getProductionClientStringXML()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mstClientStringXML;
  }
  public List<FilteredModel> getProductionDocClosedFilterActionList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstProductionCloseDocFilteredActions;
  }
  public List<FilteredModel> getProductionDocOpenedFilterActionList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstProductionOpenDocFilteredActions;
  }
  public List<FilteredModel> getProductionDocSavedFilterActionList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstProductionSaveDocFilteredActions;
  }
  public List<FilteredModel> getProductionFilterActionList()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mlstProductionFilterAction;
  }
  
  /**
   * Relies on the other-palettes map holding a List under paletteList. The raw cast is unchecked,
   * so wrong element types only fail when elements are used.
   */
  public List<ConnectProductionPalette> getProductionOtherPalettes()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    // After init the other-palettes map is whatever CargoConnectUtil returned. If that is null,
    // the get call below throws NullPointerException.
    if(!mfInited) init();
    return (List)mhsSetupProductionOtherPalettes.get("paletteList");
  }
  
  public String getProductionOtherPalettesXML()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mstOtherPalettesXML;
  }
  
  public List<Map<String,String>> getProductionPathMapping()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mrgMapping;
  }
  
  /**
   * Resolves the primary search ID first, which runs init when needed, then delegates to the
   * per-search lookup.
   */
  public int getProductionPrimarySearchCargoSourceID()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    return getProductionSearchCargoSourceID(getInternalPrimarySearchUID());
  }
  
  /**
   * Returns the macro-expanded column setup for the primary search, not the raw text used to build
   * the ResultColumn list.
   */
  public String getProductionPrimarySearchResultColumnSetup()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    return getProductionSearchResultColumnSetup(getInternalPrimarySearchUID());
  }
  
  public String getProductionPrimarySearchTitle()
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    return getProductionSearchTitle(getInternalPrimarySearchUID());
  }

  /**
   * Returns -1 when the search is unknown, has no searchPaletteID, or the value does not parse as
   * an int. For example, "12" gives 12 and "abc" gives -1. Any exception, including the
   * NullPointerException for an unknown ID, is swallowed.
   */
  public int getProductionSearchCargoSourceID(String strProdInternalSearchUID)
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    // This call runs init if needed, so parse exceptions can still escape even though the
    // conversion below catches everything.
    Map<String,Object> hsSearchSetup = getProductionSearchSetup(strProdInternalSearchUID);
    int iID = -1;
    try{iID = Integer.parseInt(hsSearchSetup.get("searchPaletteID").toString());} catch(Exception e){}
    hsSearchSetup = null;
    return iID;
  }
  
  /**
   * The string was passed through the simple macro parser during init, so macros are already
   * expanded here.
   */
  public String getProductionSearchResultColumnSetup(String strProdInternalSearchUID)
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return getMapSearchColumn().get(strProdInternalSearchUID);
  }
  
  /**
   * Returns the live parsed map for the search, or null when the ID is not among the primary and
   * secondary IDs found by init.
   */
  public Map<String,Object> getProductionSearchSetup(String strProdInternalSearchUID)
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return getMapProductionSearch().get(strProdInternalSearchUID);
  }
  
  /**
   * An unknown search ID makes getProductionSearchSetup return null, and the get on it then throws
   * NullPointerException.
   */
  public String getProductionSearchTitle(String strProdInternalSearchUID)
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return (String)getProductionSearchSetup(strProdInternalSearchUID).get("title");
  }

  /**
   * Reads the raw XML without parsing, so it never triggers init.
   */
  public String getProductionSetup()
  {
    return getDataProperty(PROP_PRODUCTION_SETUP);
  }

  /**
   * The one getter that does not propagate parse errors. It prints the stack trace and still reads
   * the map. Entries come only from setSearch, because init clears this map and never fills it.
   */
  public CargoDynamicSource getSearch(String strProdInternalSearchUID)
  {
    // Call order matters: an entry added with setSearch before the first init is wiped when init
    // clears the searches map. Trigger init, for example through this getter, before calling
    // setSearch.
    if(!mfInited)
      try{init();}catch(XPathExpressionException | IllegalArgumentException | IOException ex){ex.printStackTrace();}
    return getSearches().get(strProdInternalSearchUID);
  }
  /**
   * Created on first use. It is cleared by both init and reset.
   */
  private Map<String,CargoDynamicSource> getSearches()
  {
    if(mmapSearch == null)
      mmapSearch = new HashMap<>();
    return mmapSearch;
  }
  /**
   * The ResultColumn list is built from the raw resultColumnSetup text before macro expansion.
   */
  public List<ResultColumn> getSearchResultColumns(String strProdInternalSearchUID) 
    throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return getMapProductionSearchResultColumns().get(strProdInternalSearchUID);
  }
  

  /**
   * Rebuilds every cached value from getProductionSetup in a fixed order. Sections read elements
   * from the top-level parsed map, parse them with CargoConnectUtil, FilteredActionUtil or
   * FilteredSizeUtil, and wrap pattern strings as MacroPreformat objects. Exceptions other than
   * the two caught TransformerException blocks abort init and leave mfInited false.
   */
  private void init() throws XPathExpressionException, IllegalArgumentException, IOException
  {
    Map<String,Object> hsTmp = null;
    List<Element> lstTmp = null;
    String strTmp = null;
    DestinationModel destTmp = null;
    String strUIDTmp = null; 
    
    // Clearing the four maps means search IDs from a previous setup XML do not survive a re-parse
    // after reset. This also drops any CargoDynamicSource objects registered with setSearch.
    getSearches().clear();
    getMapProductionSearch().clear();
    getMapSearchColumn().clear();
    getMapProductionSearchResultColumns().clear();
    mrgstrInternalSecondaryUID = new ArrayList<>();

    // Every later step reads from this top-level map by key, such as primarySearchPaletteElement
    // or otherPalettesElement. The values are Elements, Strings or Booleans.
    mhsSetupProduction = CargoConnectUtil.parseProductionSetup(getProductionSetup());
    
    // The digitalFilter string is wrapped as a MacroPreformat through the shared factory.
    mpreDigitalFilter = CargoUtil.getMacroPreformatFactory().getPreformat((String)mhsSetupProduction.get("digitalFilter"));
    
    //Primary search
    hsTmp = CargoConnectUtil.parseProductionSearchSetup((Element)mhsSetupProduction.get("primarySearchPaletteElement"));
    // The primary palette's searchID becomes the key used by the setup, column and column-string
    // maps alike.
    mstrInternalPrimaryUID = (String)hsTmp.get("searchID");
    getMapProductionSearch().put(mstrInternalPrimaryUID, hsTmp);
    strTmp = (String)hsTmp.get("resultColumnSetup");
    // The ResultColumn list is parsed from the raw text before the next line expands macros. The
    // two maps therefore hold different forms of the same setup.
    getMapProductionSearchResultColumns().put(mstrInternalPrimaryUID, CargoUtil.parseResultColumns(strTmp));
    // The expanded string replaces strTmp and is what getProductionSearchResultColumnSetup later
    // returns.
    strTmp = CargoUtil.getSimpleMacroParser().parseMacro(strTmp);
    getMapSearchColumn().put(mstrInternalPrimaryUID, strTmp);
    
    //Secondary searches
    mhsSetupAllSecondarySearch = 
      CargoConnectUtil.parseProductionSearchListSetup(
        (Element)mhsSetupProduction.get("secondarySearchPaletteListElement"));
    
    // A null list container or missing searchList gives zero iterations, so a setup without
    // secondary searches still parses.
    lstTmp = mhsSetupAllSecondarySearch == null ? null : (List<Element>)mhsSetupAllSecondarySearch.get("searchList");
    int iM = lstTmp == null ? 0 : lstTmp.size();
    for(int i = 0; i < iM; i++)
    {
      // Each secondary element goes through the same per-search parsing as the primary one.
      hsTmp = CargoConnectUtil.parseProductionSearchSetup(lstTmp.get(i));
      strUIDTmp = (String)hsTmp.get("searchID");
      // The ID list keeps every entry, but the maps use put. A secondary ID equal to the primary
      // or to an earlier secondary therefore overwrites that entry's setup and columns.
      mrgstrInternalSecondaryUID.add(strUIDTmp);
      getMapProductionSearch().put(strUIDTmp, hsTmp);
      strTmp = (String)hsTmp.get("resultColumnSetup");
      // As for the primary search, columns are parsed from the unexpanded text.
      getMapProductionSearchResultColumns().put(strUIDTmp, CargoUtil.parseResultColumns(strTmp));
      strTmp = CargoUtil.getSimpleMacroParser().parseMacro(strTmp);
      // The column-string map receives the macro-expanded form.
      getMapSearchColumn().put(strUIDTmp, strTmp );
    }
    
    //Other palettes
    mhsSetupProductionOtherPalettes =
      CargoConnectUtil.parseProductionOtherPalettesSetup(
        (Element)mhsSetupProduction.get("otherPalettesElement")) ;
    // If formatting throws TransformerException, the trace is printed and mstOtherPalettesXML
    // keeps the value from any earlier init, or null on the first run. init continues.
    try
    {
      // Serialises the same otherPalettesElement that was parsed just above, so the string and the
      // parsed map describe the same element.
      mstOtherPalettesXML = 
        LUtil.formatXML((Element)mhsSetupProduction.get("otherPalettesElement"));
      // Macros are expanded once here, so getProductionOtherPalettesXML returns the expanded form.
      mstOtherPalettesXML = 
        CargoUtil.getSimpleMacroParser().parseMacro(mstOtherPalettesXML);
    } catch(TransformerException e){ e.printStackTrace(); }

    //Clientstring
    try
    {
      // Same pattern as the other-palettes XML: format, then expand macros. On
      // TransformerException the previous value is kept.
      mstClientStringXML = LUtil.formatXML((Element)mhsSetupProduction.get("clientStringElement"));
      //We parse the macros now
      mstClientStringXML = 
        CargoUtil.getSimpleMacroParser().parseMacro(mstClientStringXML);
    } catch(TransformerException e){ e.printStackTrace(); }
    

    //Open close docs
    mhsProductionOpenCloseDocSetup = 
      CargoConnectUtil.parseProductionOpenCloseSetup((Element)mhsSetupProduction.get("openCloseElement"));
    // The open, close and save action lists all come from the one parsed open/close map, each from
    // its own action-set element.
    mlstProductionOpenDocFilteredActions = 
      FilteredActionUtil.parseList((Element)mhsProductionOpenCloseDocSetup.get("actionSetOpenElement"));
    mlstProductionCloseDocFilteredActions = 
      FilteredActionUtil.parseList((Element)mhsProductionOpenCloseDocSetup.get("actionSetCloseElement"));
    mlstProductionSaveDocFilteredActions = 
      FilteredActionUtil.parseList((Element)mhsProductionOpenCloseDocSetup.get("actionSetSaveElement"));
    
    // Kept only for its pathMapping element, read near the end of init.
    mhsProductionMiscSetup = 
      CargoConnectUtil.parseProductionMiscSetup((Element)mhsSetupProduction.get("miscSetupElement"));
    
    //Production print
    mhsProductionPrintProdSetup = 
      CargoConnectUtil.parseProductionPrintProdSetup((Element)mhsSetupProduction.get("printProductionSetupElement"));

    //Digital production
    mhsProductionDigitalProdSetup = 
      CargoConnectUtil.parseProductionDigitalProdSetup((Element)mhsSetupProduction.get("digitalProductionSetupElement"));
    
    //Production print making proof
    mfPrintProductionProofEnabled = (Boolean)mhsSetupProduction.get("printProofEnabled");
    // Both Boolean values are unboxed into primitives, so parseProductionSetup must supply
    // non-null Booleans for printProofEnabled and printSaveAsReadyEnabled. Otherwise unboxing
    // throws NullPointerException and init stops before setting mfInited.
    mfPrintProductionSaveAsReadyEnabled = (Boolean)mhsSetupProduction.get("printSaveAsReadyEnabled");
    // The print proof map feeds the proof getters (title, layout, server, delete days, preview and
    // thumbnail) and the action list on the next line.
    mhsPrintProductionProofSetup = 
      CargoConnectUtil.parseProductionProofSetup((Element)mhsSetupProduction.get("printProofElement"));
    // The proof map must contain actionSetElement handling that FilteredActionUtil.parseList
    // accepts. A null proof map throws here.
    mlstPrintProductionProofFilteredActions = 
      FilteredActionUtil.parseList((Element)mhsPrintProductionProofSetup.get("actionSetElement"));
    
    //Save as ready for production print
    mhsPrintProductionSaveAsReadySetup = 
      CargoConnectUtil.parseProductionSaveAsReadySetup((Element)mhsSetupProduction.get("printSaveAsReadyElement"));
    // Print save-as-ready actions are parsed from the actionSetElement of its own setup map,
    // separate from the proof actions.
    mlstPrintProductionSaveAsReadyFilteredActions = 
      FilteredActionUtil.parseList((Element)mhsPrintProductionSaveAsReadySetup.get("actionSetElement"));
    

    //Width height production print
    mprePrintProductionWidth = 
      CargoUtil.getMacroPreformatFactory().getPreformat((String)mhsProductionPrintProdSetup.get("width"));
    // Width and height come from the print production setup as pattern strings and are wrapped as
    // preformats for later macro substitution.
    mprePrintProductionHeight = 
      CargoUtil.getMacroPreformatFactory().getPreformat((String)mhsProductionPrintProdSetup.get("height"));
    
    //To production print/print
    destTmp = (DestinationModel)mhsProductionPrintProdSetup.get("destination.doc");
    // Each destination is split into root folder, routing folder and file name preformats. A
    // missing destination yields three preformats built from "" rather than leaving the fields
    // unset.
    mprePrintProductionPathDocRoot = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRootFolder());
    mprePrintProductionPathDocRouting = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRoutingFolder());
    mprePrintProductionPathDocFileName = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getFileName());
    
    //To production print/press ready / (qc/production print)
    destTmp = (DestinationModel)mhsProductionPrintProdSetup.get("destination.readyDocument");
    // The print readyDocument destination fills the production-ready document path getters.
    mprePrintProductionPathProductionReadyDocumentRoot = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRootFolder());
    mprePrintProductionPathProductionReadyDocumentRouting = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRoutingFolder());
    mprePrintProductionPathProductionReadyDocumentFileName = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getFileName());
    
    //To production print/proof
    destTmp = (DestinationModel)mhsProductionPrintProdSetup.get("destination.proofDocument");
    // Only the print side has a proofDocument destination. The digital section below builds three
    // destinations (doc, readyDocument, jobDnD) against four here.
    mprePrintProductionPathProofDocumentRoot = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRootFolder());
    mprePrintProductionPathProofDocumentRouting = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRoutingFolder());
    mprePrintProductionPathProofDocumentFileName = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getFileName());
    
    //To production print/Job drag&drop folder
    destTmp = (DestinationModel)mhsProductionPrintProdSetup.get("destination.jobDnD");
    // The print jobDnD destination fills the JobDnD path getters with the same empty-string
    // fallback.
    mprePrintProductionPathJobDnDRoot = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRootFolder());
    mprePrintProductionPathJobDnDRouting = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRoutingFolder());
    mprePrintProductionPathJobDnDFileName = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getFileName());
    
    //Making proof enabled & save as ready for production
    mfDigitalProductionProofEnabled = (Boolean)mhsSetupProduction.get("digitalProofEnabled");
    // Like the print flags, these two need non-null Booleans in the setup map or unboxing throws.
    mfDigitalProductionSaveAsReadyEnabled = (Boolean)mhsSetupProduction.get("digitalSaveAsReadyEnabled");
    
    //Production digital making proof
    mhsDigitalProductionProofSetup = 
      CargoConnectUtil.parseProductionProofSetup((Element)mhsSetupProduction.get("digitalProofElement"));
    // The digital proof map must be non-null for this lookup, and its action set feeds
    // getDigitalProductionProofFilterActionList.
    mlstDigitalProductionProofFilteredActions =
      FilteredActionUtil.parseList((Element)mhsDigitalProductionProofSetup.get("actionSetElement"));
    
    //Save as ready for production digital
    mhsDigitalProductionSaveAsReadySetup = 
      CargoConnectUtil.parseProductionSaveAsReadySetup((Element)mhsSetupProduction.get("digitalSaveAsReadyElement"));
    mlstDigitalProductionSaveAsReadyFilteredActions =
      FilteredActionUtil.parseList((Element)mhsDigitalProductionSaveAsReadySetup.get("actionSetElement"));
    
    //Digital sizes & default sizes
    Map<String,Object> mapProdDigitalSizeSetup =
      CargoConnectUtil.parseProductionDigitalSizeSetup((Element)mhsSetupProduction.get("digitalSizeElement"));
    // The digital size setup map is local and is not kept. Only the values taken from it on the
    // following lines survive init.
    mlstDigitalProductionSizes = FilteredSizeUtil.parseList((Element)mapProdDigitalSizeSetup.get("filteredSizeSetup"));
    mpreDigitalProductionDefaultWidth = 
      CargoUtil.getMacroPreformatFactory().getPreformat((String)mapProdDigitalSizeSetup.get("defaultWidth"));
    mpreDigitalProductionDefaultHeight = 
      CargoUtil.getMacroPreformatFactory().getPreformat((String)mapProdDigitalSizeSetup.get("defaultHeight"));
    mstrDigitalProductionDefaultFormatID = (String)mapProdDigitalSizeSetup.get("defaultFormatID");
    // Unchecked cast: the setup map must hold a List of Double under defaultDensityList, or
    // callers fail when they read its elements.
    mlstDigitalProductionDefaultDensity = (List<Double>)mapProdDigitalSizeSetup.get("defaultDensityList");
    mpreDigitalProductionDefaultIMSetup1 = 
      CargoUtil.getMacroPreformatFactory().getPreformat((String)mapProdDigitalSizeSetup.get("defaultIMSetupDensity1"));
    mpreDigitalProductionDefaultIMSetup1_5 = 
      CargoUtil.getMacroPreformatFactory().getPreformat((String)mapProdDigitalSizeSetup.get("defaultIMSetupDensity1_5"));
    mpreDigitalProductionDefaultIMSetup2 = 
      CargoUtil.getMacroPreformatFactory().getPreformat((String)mapProdDigitalSizeSetup.get("defaultIMSetupDensity2"));

    //To digital production print/print
    destTmp = (DestinationModel)mhsProductionDigitalProdSetup.get("destination.doc");
    // Digital doc destination, split into root, routing and file-name preformats with "" used when
    // the destination is absent.
    mpreDigitalProductionPathDocRoot =
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRootFolder());
    mpreDigitalProductionPathDocRouting = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRoutingFolder());
    mpreDigitalProductionPathDocFileName = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getFileName());
    
    //To digital production print/press ready / (qc/production print)
    destTmp = (DestinationModel)mhsProductionDigitalProdSetup.get("destination.readyDocument");
    // Digital readyDocument destination, handled the same way as the print one.
    mpreDigitalProductionPathProductionReadyDocumentRoot =
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRootFolder());
    mpreDigitalProductionPathProductionReadyDocumentRouting = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRoutingFolder());
    mpreDigitalProductionPathProductionReadyDocumentFileName =
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getFileName());
    
    //To digital production print/Job drag&drop folder
    destTmp = (DestinationModel)mhsProductionDigitalProdSetup.get("destination.jobDnD");
    // Digital jobDnD destination. These are the last preformats built before the path mappings.
    mpreDigitalProductionPathJobDnDRoot =
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRootFolder());
    mpreDigitalProductionPathJobDnDRouting = 
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getRoutingFolder());
    mpreDigitalProductionPathJobDnDFileName =
      CargoUtil.getMacroPreformatFactory().getPreformat(destTmp == null ? "" : destTmp.getFileName());
    
    // Each dynamic row under pathMapping becomes one mapping entry. A null row list gives an empty
    // mapping list.
    lstTmp = LUtil.getDynamicRowElements((Element)mhsProductionMiscSetup.get("pathMapping"));
    iM = lstTmp == null ? 0 : lstTmp.size();
    // A new list on every init, so mappings from a previous setup never accumulate.
    mrgMapping = new ArrayList<>();
    for(int i = 0; i < iM; i++)
      mrgMapping.add(CargoConnectUtil.parseConnectProductionMapping(lstTmp.get(i)));
   
    //Action set
    mhsProductionActionSetup =
      CargoConnectUtil.parseProductionActionSetup((Element)mhsSetupProduction.get("actionElement"));
    // The general production action list comes from the action setup's actionSetElement.
    mlstProductionFilterAction = FilteredActionUtil.parseList((Element)mhsProductionActionSetup.get("actionSetElement"));
    
    // Set only after every section has parsed. The temporaries nulled below are locals and do not
    // affect the object.
    mfInited = true;
    hsTmp = null;
    lstTmp = null;
    strTmp = null;
    destTmp = null;
    strUIDTmp = null; 
  }
  
  /**
   * Runs init if needed and returns the cached digitalProofEnabled flag from the last parse.
   */
  public boolean isDigitalProofEnabled() throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mfDigitalProductionProofEnabled;
  }
  
  public boolean isDigitalSaveAsReadyEnabled() throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mfDigitalProductionSaveAsReadyEnabled;
  }
  
  public boolean isPrintProofEnabled() throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mfPrintProductionProofEnabled;
  }
  
  public boolean isPrintSaveAsReadyEnabled() throws XPathExpressionException, IllegalArgumentException, IOException
  {
    if(!mfInited) init();
    return mfPrintProductionSaveAsReadyEnabled;
  }

  /**
   * Clears only the registered searches and the flag. The other cached fields keep their old
   * values until the next getter's init overwrites them.
   */
  public void reset()
  {
    if(mmapSearch != null)
      mmapSearch.clear();
    mfInited = false;
  }
  
  public void setProductionSetup(String strXML)
  {
    // Stores the raw XML as the data property. Parsing is deferred to the next getter.
    setDataProperty(PROP_PRODUCTION_SETUP, strXML, true);
    // Without this reset, getters would keep returning values parsed from the previous XML.
    reset();
  }
  
  /**
   * Registers a search object under an internal search ID without running init. If init runs
   * later, this entry is cleared, so call it after the model has been initialised.
   */
  public void setSearch(String strProdInternalSearchUID, CargoDynamicSource search)
  {
    getSearches().put(strProdInternalSearchUID, search);
  }
  
  /**
   * Converts filter action trees in the incoming XML before SystemData stores it, so stored data
   * already uses the filtered action form.
   */
  @Override //We wanna convert filtered action trees to filtered actions
  public void setXMLData(String strXML)
    throws IOException, XPathExpressionException, IllegalArgumentException, TransformerException
  {
    strXML = CargoUtil.convertFilterActionTreeToFilteredActions(strXML);
    super.setXMLData(strXML);
  }
  
  
  

  /**
   * Top-level parsed setup map, replaced on every init. Like all transient fields here it is not
   * serialised. Java deserialisation leaves transient fields at null or false instead of running
   * these initialisers.
   */
  private transient Map<String,Object> mhsSetupProduction = new HashMap<>();
  /**
   * Primary search key, the searchID read from the primary search palette element.
   */
  private transient String mstrInternalPrimaryUID;
  private transient List<String> mrgstrInternalSecondaryUID;

  //Secondary searches
  private transient Map<String,Object> mhsSetupAllSecondarySearch = new HashMap<>();
  
  //Search setup
  private transient Map<String,Map<String,Object>> mmapSetupProductionSearch;

  //Result columns
  private transient Map<String,List<ResultColumn>> mmapProductionSearchResultColumns;

  //Search column setup
  private transient Map<String,String> mmapSearchColumnSetup;
  
  //Other palettes
  private transient Map<String,Object> mhsSetupProductionOtherPalettes = 
    new HashMap<>();
  /**
   * Formatted and macro-expanded XML of the other-palettes element.
   */
  private transient String mstOtherPalettesXML;

  /**
   * Formatted and macro-expanded XML of the clientStringElement.
   */
  private transient String mstClientStringXML;

  /**
   * CargoDynamicSource objects added through setSearch, keyed by internal search ID. Both init and
   * reset clear this map.
   */
  private transient Map<String,CargoDynamicSource> mmapSearch;
  
  //Open close docs
  private transient Map<String,Object>  mhsProductionOpenCloseDocSetup =
    new HashMap<>();
  /**
   * Action lists for document open, close and save, each parsed from the open/close setup map.
   */
  private transient List<FilteredModel> mlstProductionOpenDocFilteredActions;
  private transient List<FilteredModel> mlstProductionCloseDocFilteredActions;
  private transient List<FilteredModel> mlstProductionSaveDocFilteredActions;
  
  /**
   * Miscellaneous setup map. init reads only its pathMapping element.
   */
  private transient Map<String,Object> mhsProductionMiscSetup = new HashMap<>();
  
  //Print production
  private transient Map<String,Object> mhsProductionPrintProdSetup = new HashMap<>();

  //Digital production
  private transient Map<String,Object> mhsProductionDigitalProdSetup = new HashMap<>();

  /**
   * Print proof and save-as-ready switches, unboxed from Booleans in the top-level setup map.
   */
  private transient boolean mfPrintProductionProofEnabled;
  private transient boolean mfPrintProductionSaveAsReadyEnabled;

  /**
   * Print proof settings read by the getPrintProductionProof getters through string keys.
   */
  private transient Map<String,Object> mhsPrintProductionProofSetup = new HashMap<>();
  private transient List<FilteredModel> mlstPrintProductionProofFilteredActions;
  
  private transient Map<String,Object> mhsPrintProductionSaveAsReadySetup = new HashMap<>();
  private transient List<FilteredModel> mlstPrintProductionSaveAsReadyFilteredActions;
  
  /**
   * Print size patterns, kept as MacroPreformat objects so macros can be resolved later.
   */
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionWidth;
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionHeight;

  /**
   * Print doc destination parts: root folder, routing folder and file name.
   */
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathDocRoot;
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathDocRouting;
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathDocFileName;
  
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathJobDnDRoot;
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathJobDnDRouting;
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathJobDnDFileName;

  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathProofDocumentRoot;
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathProofDocumentRouting;
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathProofDocumentFileName;

  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathProductionReadyDocumentRoot;
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathProductionReadyDocumentRouting;
  private transient MacroPreformat<ICargoMacroInfoHolder> mprePrintProductionPathProductionReadyDocumentFileName;
  
  /**
   * Digital proof and save-as-ready switches, filled the same way as the print ones.
   */
  private transient boolean mfDigitalProductionProofEnabled;
  private transient boolean mfDigitalProductionSaveAsReadyEnabled;

  private transient Map<String,Object> mhsDigitalProductionProofSetup = new HashMap<>();
  private transient List<FilteredModel> mlstDigitalProductionProofFilteredActions;
  
  private transient Map<String,Object> mhsDigitalProductionSaveAsReadySetup = new HashMap<>();
  private transient List<FilteredModel> mlstDigitalProductionSaveAsReadyFilteredActions;

  /**
   * Digital size choices and defaults, all taken from the digital size setup during init.
   */
  private transient List<FilteredModel> mlstDigitalProductionSizes;
  private transient String mstrDigitalProductionDefaultFormatID;
  private transient List<Double> mlstDigitalProductionDefaultDensity;
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionDefaultWidth;
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionDefaultHeight;
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionDefaultIMSetup1;
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionDefaultIMSetup1_5;
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionDefaultIMSetup2;

  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionPathDocRoot;
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionPathDocRouting;
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionPathDocFileName;
  
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionPathJobDnDRoot;
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionPathJobDnDRouting;
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalProductionPathJobDnDFileName;

  private transient MacroPreformat<ICargoMacroInfoHolder> 
    mpreDigitalProductionPathProductionReadyDocumentRoot;
  private transient MacroPreformat<ICargoMacroInfoHolder> 
    mpreDigitalProductionPathProductionReadyDocumentRouting;
  private transient MacroPreformat<ICargoMacroInfoHolder> 
    mpreDigitalProductionPathProductionReadyDocumentFileName;

  /**
   * Preformat built from the digitalFilter string of the top-level setup.
   */
  private transient MacroPreformat<ICargoMacroInfoHolder> mpreDigitalFilter;
  
  /**
   * One map per pathMapping row, recreated on every init.
   */
  private transient List<Map<String,String>> mrgMapping = new ArrayList<>();
  
  //Action set
  private transient Map<String,Object> mhsProductionActionSetup = new HashMap<>();
  /**
   * General production actions from the action setup's actionSetElement.
   */
  private transient List<FilteredModel> mlstProductionFilterAction;
}
