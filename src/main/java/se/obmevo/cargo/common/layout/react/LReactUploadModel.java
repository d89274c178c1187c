/*
 * Keeps the settings of an upload component as string parameters on the layout model and writes
 * them to JSON for the client. Typed getters and setters read and write those parameters, and the
 * getters fill in defaults where needed; the three post actions are stored as serialized XML
 * elements. Preflight types are parsed from their XML parameter on first use and cached, and each
 * add, remove or replace writes the whole list back as XML. toJSONImpl appends the upload fields
 * after the base output. Two static helpers turn action and report-type mapping XML into plain
 * maps.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutInputModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.LayoutUtil2;
import se.obmevo.core.LUtil;

public class LReactUploadModel extends ALayoutInputModel {
    private static final long serialVersionUID = 1L;

    public static final String PROP_ACCEPTED_FILES = "accept";

    public static final String PROP_IDLE_TEXT = "idleText";

    public static final String PROP_MAX_SIZE_MB = "maxSize";

    public static final String PROP_MULTI_UPLOAD = "multiUpload";

    public static final String PROP_POST_ACTION_OK = "postActionOk";
    public static final String PROP_POST_ACTION_WARNING = "postActionWarning";
    public static final String PROP_POST_ACTION_ERROR = "postActionError";

    public static final String PROP_SHOW_FILE_AS_BACKGROUND = "showFileAsBackground";

    public static final String PROP_THUMBNAIL_MAX_SIZE = "thumbnailMaxSize";

    public static final String PROP_PREFLIGHT_ACTIVE = "preflightActive";

    /**
     * Cache of the parsed preflight types, null until getPreflightTypesImpl first builds it; being
     * transient, it is null again after deserialization, which makes the next read rebuild it from
     * the stored parameter.
     */
    private transient List<ALReactPreflightType> mlstPreflightType = null;

    public static final String PROP_PREFLIGHT_TYPES = "preflightTypes";

    public static final String PROP_PREFLIGHT_LAF_WAIT_FOR_PREFLIGHT_TEXT = "waitForPreflightText";

    public static final String PROP_PREFLIGHT_LAF_PREFLIGHT_ERROR_TEXT = "preflightErrorText";

    public static final String PROP_PREFLIGHT_LAF_PREFLIGHT_OK_TEXT = "preflightOkText";

    public static final String PROP_PREFLIGHT_LAF_PREFLIGHT_WARNING_TEXT = "preflightWarningText";

    public LReactUploadModel() {
        super();
    }

    /**
     * Going through getPreflightTypesImpl loads the stored types before appending, so the save
     * that follows rewrites the old types plus the new one instead of only the new one.
     */
    public void addPreflightType(final ALReactPreflightType data) {
        getPreflightTypesImpl().add(data);
        savePreflightTypes();
    }

    @Override
    protected ALayoutModel createCopyInstance() {
        return new LReactUploadModel();
    }

    public String getAcceptedFiles() {
        return LayoutUtil2.getModelParameter(this, PROP_ACCEPTED_FILES, "");
    }

    @Override
    public List<String> getExtraStyles() {
        // Each ID added here needs a matching case in getExtraStyleHumanName, or its label falls
        // through to the superclass.
        List<String> lst = new ArrayList<String>();
        lst.add("drop");
        lst.add("fileList");
        lst.add("fileItem");
        lst.add("thumb");

        return lst;
    }

    @Override
    public String getExtraStyleHumanName(final String strStyleID, final ResourceBundle resource) {
        // The resource keys match the style IDs except for two: drop reads dropArea and thumb
        // reads thumbnail.
        switch (strStyleID) {
        case "drop":
            return resource.getString("dropArea");
        case "fileList":
            return resource.getString("fileList");
        case "fileItem":
            return resource.getString("fileItem");
        case "thumb":
            return resource.getString("thumbnail");
        default:
            return super.getExtraStyleHumanName(strStyleID, resource);
        }
    }

    public String getIdleText() {
        return getParameter(PROP_IDLE_TEXT);
    }

    public double getMaxSize() {
        // A missing value gives -1, which toJSONImpl treats as no limit because it only sends
        // positive sizes; text that is not a number makes parseDouble throw NumberFormatException
        // to the caller.
        return Double.parseDouble(LayoutUtil2.getModelParameter(this, PROP_MAX_SIZE_MB, "-1"));
    }

    public Element getPostActionError() {
        // Any parse failure is caught and turned into null, so callers must handle null as well as
        // an element.
        try {
            return LUtil.getXMLDocument(getParameter(PROP_POST_ACTION_ERROR)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    public Element getPostActionOk() {
        try {
            return LUtil.getXMLDocument(getParameter(PROP_POST_ACTION_OK)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    public Element getPostActionWarning() {
        try {
            return LUtil.getXMLDocument(getParameter(PROP_POST_ACTION_WARNING)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    public String getPreflightLaFPreflightErrorText() {
        // The default is null, so a text that was never set reaches toJSONImpl as null.
        return LayoutUtil2.getModelParameter(this, PROP_PREFLIGHT_LAF_PREFLIGHT_ERROR_TEXT, null);
    }

    public String getPreflightLaFPreflightOkText() {
        return LayoutUtil2.getModelParameter(this, PROP_PREFLIGHT_LAF_PREFLIGHT_OK_TEXT, null);
    }

    public String getPreflightLaFPreflightWarningText() {
        return LayoutUtil2.getModelParameter(this, PROP_PREFLIGHT_LAF_PREFLIGHT_WARNING_TEXT, null);
    }

    public String getPreflightLaFWaitForPreflightText() {
        return LayoutUtil2.getModelParameter(this, PROP_PREFLIGHT_LAF_WAIT_FOR_PREFLIGHT_TEXT, null);
    }

    /**
     * Only the five look-and-feel and on/off keys are listed; PROP_PREFLIGHT_TYPES is left out,
     * and a new mutable list is built on each call.
     */
    public static List<String> getPreflightPropertyKeys() {
        List<String> lst = new ArrayList<String>(Arrays.asList(
            PROP_PREFLIGHT_ACTIVE,
            PROP_PREFLIGHT_LAF_WAIT_FOR_PREFLIGHT_TEXT,
            PROP_PREFLIGHT_LAF_PREFLIGHT_ERROR_TEXT,
            PROP_PREFLIGHT_LAF_PREFLIGHT_OK_TEXT,
            PROP_PREFLIGHT_LAF_PREFLIGHT_WARNING_TEXT
        ));

        return lst;
    }

    /**
     * Collections.unmodifiableList returns a read-only view, so it shows later changes to the
     * cache, but callers must go through add, remove or setAll for a change to be saved.
     */
    public List<ALReactPreflightType> getPreflightTypes() {
        return Collections.unmodifiableList(getPreflightTypesImpl());
    }

    /**
     * Runs the parse only while the cache is null; after one attempt the list is kept even if it
     * came out empty, so a broken parameter is not parsed again.
     */
    private List<ALReactPreflightType> getPreflightTypesImpl() {
        if (mlstPreflightType == null) {
            mlstPreflightType = new ArrayList<ALReactPreflightType>();

            // The empty root default yields no component nodes, so a model with no stored types
            // gets an empty list.
            String strTypeXML = LayoutUtil2.getModelParameter(this, PROP_PREFLIGHT_TYPES, "<root></root>");
            NodeList lstType = null;
            ALReactPreflightType data = null;
            try {
                // The //component query finds component elements at any depth, whatever the root
                // is called.
                lstType = (NodeList) LUtil.getXPathResult(LUtil.string2Element(strTypeXML), "//component", null, XPathConstants.NODESET);
            } catch (XPathExpressionException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // If parsing or the XPath query threw, lstType stays null and the loop runs zero
            // times.
            int iM = lstType == null? 0: lstType.getLength();
            for(int i=0;i<iM;i++) {
                data = null;
                // The type attribute selects the subclass, and any other value leaves data null so
                // the node is skipped.
                switch(((Element) lstType.item(i)).getAttribute("type")) {
                case "preflight.image":
                    data = new LReactPreflightTypeImage();
                    break;
                case "preflight.pdf":
                    data = new LReactPreflightTypePDF();
                    break;
                case "preflight.video":
                    data = new LReactPreflightTypeVideo();
                    break;
                }
                if(data != null) {
                    try {
                        // A node whose setXML throws is left out, and the loop goes on with the
                        // remaining nodes.
                        data.setXML(null, (Element) lstType.item(i));
                        mlstPreflightType.add(data);
                    } catch (XPathExpressionException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            strTypeXML = null;
            lstType = null;
            data = null;
        }
        return mlstPreflightType;
    }

    public static List<String> getPropertyKeys() {
        List<String> lst = new ArrayList<String>(Arrays.asList(
            PROP_ACCEPTED_FILES,
            PROP_IDLE_TEXT,

            PROP_MAX_SIZE_MB,
            PROP_MULTI_UPLOAD,

            PROP_POST_ACTION_ERROR,
            PROP_POST_ACTION_OK,
            PROP_POST_ACTION_WARNING,

            PROP_PREFLIGHT_ACTIVE,
            PROP_PREFLIGHT_TYPES,
            PROP_PREFLIGHT_LAF_PREFLIGHT_WARNING_TEXT,
            PROP_PREFLIGHT_LAF_PREFLIGHT_OK_TEXT,
            PROP_PREFLIGHT_LAF_PREFLIGHT_ERROR_TEXT,
            PROP_PREFLIGHT_LAF_WAIT_FOR_PREFLIGHT_TEXT,

            PROP_SHOW_FILE_AS_BACKGROUND,
            PROP_THUMBNAIL_MAX_SIZE
        ));
        // Inherited keys are appended after the upload keys.
        lst.addAll(ALayoutInputModel.getPropertyKeys());

        return lst;
    }

    public int getThumbnailMaxSize() {
        try {
            // Both a missing value and text that is not an integer give 48.
            return Integer.parseInt(LayoutUtil2.getModelParameter(this, PROP_THUMBNAIL_MAX_SIZE, "48"));
        } catch (Exception e) {
            return 48;
        }
    }

    @Override
    public String getType() {
        return "upload";
    }

    public boolean isMultiUpload() {
        // Only the exact string "true" counts, so null, "TRUE" or "1" all give false; the other
        // two flag getters work the same way.
        return "true".equals(getParameter(PROP_MULTI_UPLOAD));
    }

    public boolean isPreflightActive() {
        return "true".equals(getParameter(PROP_PREFLIGHT_ACTIVE));
    }

    public boolean isShowingFileAsBackground() {
        return "true".equals(getParameter(PROP_SHOW_FILE_AS_BACKGROUND));
    }

    /**
     * Returns sourceCID, defaultAL, defaultMutator and mapping, where mapping sends each mapKey to
     * a two-element array of action list then mutator; null or empty input gives an empty map. Any
     * exception ends parsing and leaves whatever was put so far.
     */
    public static Map<String, Object> parseComponentBasedAction(final String xml) {
        Map<String, Object> hs = new HashMap<String, Object>();

        Document doc = null;
        Element elRoot = null;
        Node elTmp = null;
        NodeList lstMapping = null;
        Map<String, String[]> hsMapping = new HashMap<String, String[]>();
        String[] rgstr = null;
        String strTmp = null;

        if(xml != null && xml.length() > 0) {
            try {
                doc = LUtil.getXMLDocument(xml);
                elRoot = doc == null? null: doc.getDocumentElement();
                strTmp = LUtil.getNodeAttribute(elRoot, "sourcecid");
                // The lower-case attribute is tried first, and the camel-case one is used when the
                // first is missing or empty.
                if(strTmp == null || strTmp.length() < 1) {
                    strTmp = LUtil.getNodeAttribute(elRoot, "sourceCID");
                }
                if(strTmp != null) {
                    hs.put("sourceCID", strTmp);
                }
                // With no default element, item(0) is null and the chained call throws, so the map
                // keeps only sourceCID.
                hs.put("defaultAL", LUtil.getNodeValue(((Element) elRoot.getElementsByTagName("default").item(0)).getElementsByTagName("actionList").item(0)));
                hs.put("defaultMutator", LUtil.getNodeValue(((Element) elRoot.getElementsByTagName("default").item(0)).getElementsByTagName("mutator").item(0)));
                // The mapping map goes in before it is filled, so a failure partway through the
                // loop still returns the items read up to that point.
                hs.put("mapping", hsMapping);
                lstMapping = elRoot.getElementsByTagName("mapItem");
                int iM = lstMapping == null? 0: lstMapping.getLength();
                for(int i=0;i<iM;i++) {
                    elTmp = lstMapping.item(i);
                    rgstr = new String[2];
                    rgstr[0] = LUtil.getNodeValue(((Element) elTmp).getElementsByTagName("mapActionList").item(0));
                    rgstr[1] = LUtil.getNodeValue(((Element) elTmp).getElementsByTagName("mapMutator").item(0));
                    // When two mapItems share a key, the later one replaces the earlier.
                    hsMapping.put(LUtil.getNodeValue(((Element) elTmp).getElementsByTagName("mapKey").item(0)), rgstr);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        doc = null;
        elRoot = null;
        elTmp = null;
        lstMapping = null;
        strTmp = null;

        return hs;
    }

    /**
     * Returns sourceCID, the default and defaultLocaleCode attributes (both empty strings when
     * missing) and mapping, a list of key, value and localeCode maps in document order. Failures
     * are dropped without logging, and the partial map is returned.
     */
    public static Map<String, Object> parseComponentBasedReportType(final String xml) {
        Map<String, Object> hs = new HashMap<String, Object>();

        Document doc = null;
        Element elRoot = null;
        Node elTmp = null;
        NodeList lstMapping = null;
        List<Map<String, String>> lstMap = new ArrayList<Map<String, String>>();
        Map<String, String> hsMapTmp = null;
        String strTmp = null;

        if(xml != null && xml.length() > 0) {
            try {
                doc = LUtil.getXMLDocument(xml);
                elRoot = doc == null? null: doc.getDocumentElement();
                strTmp = LUtil.getNodeAttribute(elRoot, "sourcecid");
                if(strTmp == null || strTmp.length() < 1) {
                    strTmp = LUtil.getNodeAttribute(elRoot, "sourceCID");
                }
                if(strTmp != null) {
                    hs.put("sourceCID", strTmp);
                }
                strTmp = LUtil.getNodeAttribute(elRoot, "default");
                hs.put("default", strTmp == null? "": strTmp);
                strTmp = LUtil.getNodeAttribute(elRoot, "defaultLocaleCode");
                hs.put("defaultLocaleCode", strTmp == null? "": strTmp);
                hs.put("mapping", lstMap);
                lstMapping = elRoot.getElementsByTagName("mapItem");
                int iM = lstMapping == null? 0: lstMapping.getLength();
                for(int i=0;i<iM;i++) {
                    elTmp = lstMapping.item(i);
                    hsMapTmp = new HashMap<String, String>();
                    hsMapTmp.put("key", LUtil.getNodeValue(((Element) elTmp).getElementsByTagName("mapKey").item(0)));
                    hsMapTmp.put("value", LUtil.getNodeValue(((Element) elTmp).getElementsByTagName("mapValue").item(0)));
                    // Only reading the locale is guarded, so when it throws, the item is still
                    // added with an empty localeCode.
                    try {
                        hsMapTmp.put("localeCode", LUtil.getNodeValue(((Element) elTmp).getElementsByTagName("mapLocale").item(0)));
                    } catch(Exception e) {
                        hsMapTmp.put("localeCode", "");
                    }
                    lstMap.add(hsMapTmp);
                }
            } catch(Exception e) {
            }
        }

        doc = null;
        elRoot = null;
        elTmp = null;
        lstMapping = null;

        return hs;
    }

    /**
     * List.remove uses equals and removes only the first match; the list is saved even when
     * nothing matched.
     */
    public void removePreflightType(final ALReactPreflightType data) {
        getPreflightTypesImpl().remove(data);
        savePreflightTypes();
    }


    /**
     * Rebuilds the whole XML from the current cache under a preflightTypes root. If serializing
     * fails, the stored parameter keeps its old content while the cache already holds the change.
     */
    private void savePreflightTypes() {
        Document doc = null;

        try {
            doc = LUtil.getXMLDocument("<preflightTypes />");
            for(final ALReactPreflightType data: getPreflightTypes()) {
                doc.getDocumentElement().appendChild(data.getXML(doc));
            }
            setParameter(PROP_PREFLIGHT_TYPES, LUtil.formatXML(doc), true);
        } catch (IOException | IllegalArgumentException | TransformerException e) {
            e.printStackTrace();
        }

        doc = null;
    }

    public void setAcceptedFiles(final String str) {
        setParameter(PROP_ACCEPTED_FILES, str);
    }

    public void setAllPreflightTypes(final List<ALReactPreflightType> lst) {
        // Loads the cache and empties it, then copies lst in its order.
        getPreflightTypesImpl().clear();
        getPreflightTypesImpl().addAll(lst);
        savePreflightTypes();
    }

    public void setIdleText(final String str) {
        setParameter(PROP_IDLE_TEXT, str);
    }

    public void setMaxSize(final double size) {
        // Stored as double text, so 2 becomes "2.0", which getMaxSize parses back.
        setParameter(PROP_MAX_SIZE_MB, size + "");
    }

    public void setMultiUpload(final boolean enabled) {
        setParameter(PROP_MULTI_UPLOAD, enabled? "true": "false");
    }

    public void setPostActionError(final Element el) {
        try {
            // A null element is stored as an empty string, and so is an element that fails to
            // serialize.
            setParameter(PROP_POST_ACTION_ERROR, el == null? "": LUtil.formatXML(el));
        } catch (IllegalArgumentException | TransformerException e) {
            setParameter(PROP_POST_ACTION_ERROR, "");
        }
    }

    public void setPostActionOk(final Element el) {
        try {
            setParameter(PROP_POST_ACTION_OK, el == null? "": LUtil.formatXML(el));
        } catch (IllegalArgumentException | TransformerException e) {
            setParameter(PROP_POST_ACTION_OK, "");
        }
    }

    public void setPostActionWarning(final Element el) {
        try {
            setParameter(PROP_POST_ACTION_WARNING, el == null? "": LUtil.formatXML(el));
        } catch (IllegalArgumentException | TransformerException e) {
            setParameter(PROP_POST_ACTION_WARNING, "");
        }
    }

    public void setPreflightActive(final boolean enabled) {
        setParameter(PROP_PREFLIGHT_ACTIVE, enabled? "true": "false");
    }

    public void setPreflightLaFPreflightErrorText(final String str) {
        setParameter(PROP_PREFLIGHT_LAF_PREFLIGHT_ERROR_TEXT, str);
    }

    public void setPreflightLaFPreflightOkText(final String str) {
        setParameter(PROP_PREFLIGHT_LAF_PREFLIGHT_OK_TEXT, str);
    }

    public void setPreflightLaFPreflightWarningText(final String str) {
        setParameter(PROP_PREFLIGHT_LAF_PREFLIGHT_WARNING_TEXT, str);
    }

    public void setPreflightLaFWaitForPreflightText(final String str) {
        setParameter(PROP_PREFLIGHT_LAF_WAIT_FOR_PREFLIGHT_TEXT, str);
    }

    public void setShowFileAsBackground(final boolean enabled) {
        setParameter(PROP_SHOW_FILE_AS_BACKGROUND, enabled? "true": "false");
    }

    public void setThumbnailMaxSize(final int size) {
        // Negative sizes are clamped, so -5 is stored as "0".
        setParameter(PROP_THUMBNAIL_MAX_SIZE, Math.max(0, size) + "");
    }

    @Override
    public void toJSONImpl(final JSONObject json, final AdvancedMacroParser macroparser) {
        super.toJSONImpl(json, macroparser);

        // If macro parsing throws IOException, this key is not written here.
        try {
            json.put(PROP_ACCEPTED_FILES, macroparser.parseMacroText(getAcceptedFiles()));
        } catch (IOException ignored) {
        }

        try {
            json.put(PROP_IDLE_TEXT, macroparser.parseMacroText(getIdleText()));
        } catch (IOException ignored) {
        }

        // Megabytes become bytes, so 2.5 is sent as 2621440.0; zero or the default -1 leaves the
        // key out.
        if(getMaxSize() > 0d) {
            json.put(PROP_MAX_SIZE_MB, getMaxSize() * 1024d * 1024d);
        }
        json.put(PROP_MULTI_UPLOAD, isMultiUpload());
        json.put(PROP_SHOW_FILE_AS_BACKGROUND, isShowingFileAsBackground());
        json.put(PROP_THUMBNAIL_MAX_SIZE, getThumbnailMaxSize());
        json.put(PROP_PREFLIGHT_ACTIVE, isPreflightActive());
        // In org.json, putting a null value removes the key, so texts that were never set do not
        // appear in the JSON.
        json.put(PROP_PREFLIGHT_LAF_PREFLIGHT_ERROR_TEXT, getPreflightLaFPreflightErrorText());
        json.put(PROP_PREFLIGHT_LAF_PREFLIGHT_OK_TEXT, getPreflightLaFPreflightOkText());
        json.put(PROP_PREFLIGHT_LAF_PREFLIGHT_WARNING_TEXT, getPreflightLaFPreflightWarningText());
        json.put(PROP_PREFLIGHT_LAF_WAIT_FOR_PREFLIGHT_TEXT, getPreflightLaFWaitForPreflightText());
        // Type definitions are sent only while preflight is active, each serialized with the
        // parser's macro context.
        if(isPreflightActive()) {
            JSONArray jsonPreflightTypes = new JSONArray();
            for(final ALReactPreflightType data: getPreflightTypes()) {
                jsonPreflightTypes.put(data.toJSON(macroparser.getMacroContext()));
            }
            json.put(PROP_PREFLIGHT_TYPES, jsonPreflightTypes);
        }
    }
}
