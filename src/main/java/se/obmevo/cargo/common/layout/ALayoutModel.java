package se.obmevo.cargo.common.layout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.logging.Level;

import javax.swing.event.EventListenerList;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import se.obmevo.LogListener;
import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.ICargoFileItem;
import se.obmevo.cargo.MacroContext;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.User;
import se.obmevo.core.LUtil;

/**
 * LayoutModel base implementation
 */
public abstract class ALayoutModel implements ILayoutModel
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Event listeners
	 */
	private transient EventListenerList mlstListener;

	public final static String PROP_COLOR_VARIANT = "colorVariant",
			PROP_ENABLED_STATE = "enabledState",
			PROP_ENABLED_STATE_CONDITION = "enabledStateCondition",
			PROP_VISIBILITY = "visibility",
			PROP_STYLE_VARIANT = "styleVariant",
			PROP_VISIBILITY_CONDITION = "visibilityCondition";

	/**
	 * Default constructor
	 * @see #setBounds(Integer, Integer, Integer, Integer, Integer, Integer, Integer, Integer)
	 */
	public ALayoutModel()
	{
		// All bounds are still null at this point, so none of these setters fires anything. The
		// call's real effect is to switch change firing on.
		this.setBounds(null, null, null, null, null, null, null, null);
		// This runs before any subclass field initialisers, so an overriding setter or listener
		// sees an uninitialised subclass.
		this.setTextDirection(LayoutConstants.TEXTDIRECTION_LTR);
	}
	
	@Override
	public void addLayoutModelListener(ILayoutModelListener listener)
	{
		this.getListenerList().add(ILayoutModelListener.class, listener);
	}
	
	@Override
	public ALayoutModel copy()
	{
		ALayoutModel copy = null;
		Iterator<String> enm = this.getParameterKeys();
		String strKey = null, strValue = null;
		
		// Only the name, bounds, parameters and CSS flag are transferred below. Margins, weights,
		// position, expand and text direction keep whatever the new instance was given on
		// creation.
		copy = this.createCopyInstance();
		
		// Copy simple attributes
		copy.setLayoutName(this.getLayoutName());
		copy.setX(this.getX());
		copy.setY(this.getY());
		copy.setW(this.getW());
		copy.setH(this.getH());
		copy.setTop(this.getTop());
		copy.setLeft(this.getLeft());
		copy.setBottom(this.getBottom());
		copy.setRight(this.getRight());
		
		// Copy parameters
		while (enm.hasNext())
		{
			strKey = enm.next();
			strValue = this.getParameter(strKey);
			
			// The XML flag is carried over per key, so the copy writes each XML parameter back as
			// an element rather than as text.
			boolean fXML = Boolean.TRUE.equals(this.mhsParameterXML.get(strKey));
			// This goes through the copy's setParameter, so the copy's preCompileParameterValue
			// and change events apply to each value.
			copy.setParameter(strKey, strValue, fXML);
		}

		// Copy css style mode
		copy.setCSSStylingEnabled(this.isCSSStylingEnabled());
		
		/*
		 * Make sure UID is set to a new value in the clone.
		 */
		copy.resetLayoutUID();
		enm = null;
		strKey = null;
		strValue = null;
		return copy;
	}

	/**
	 * Return an instance of this same class. It has to be a unique, unused
	 * instance that has nothing in common with this object. But if needed a constructor
	 * may be called with parameter to connect it with this object.
	 * @return
	 */
	protected abstract ALayoutModel createCopyInstance();
	
	/**
	 * Flag that a change was posted. We use this flag
	 * cause the change method may be turned off and on or badly triggered from
	 * other components. Therefore we should maintain a flag of our own to know
	 * if an intended change was ever posted. This way we can elda at that time
	 * when change is turned on again.
	 */
	private transient boolean mfChange;

	/**
	 * Utility method to fire the change event to all ILayoutModelListeners.
	 * @param strProperty		The changed property.
	 */
	protected void fireChange(String strProperty)
	{
		// The flag is raised before the early return so that a change made while firing is off is
		// remembered. setBounds later sends one "bounds" event for it once firing is on again.
		this.mfChange = true; // Change posted
		if (!this.mfFireChange)
			return;
		// The flag is cleared only when listeners are actually notified. After a successful fire,
		// setBounds sees no pending change and does not send a second "bounds" event.
		this.mfChange = false; // Posted change was sent. Reset flag.
		
		Object[] rglistener = this.getListenerList().getListenerList();
		// EventListenerList stores (class, listener) pairs in one flat array, so the loop steps by
		// two. For example, two listeners give an array of length 4, and i takes the values 0 and
		// 2.
		for (int i = 0 ; i < (rglistener == null? 0: rglistener.length-1) ; i += 2)
		{
			if (rglistener[i] == ILayoutModelListener.class)
				try
				{
					((ILayoutModelListener) rglistener[i+1]).layoutModelChanged(this, strProperty);
				}
				catch (Throwable t)
				{
					// A failing listener is caught here so that the remaining listeners are still
					// notified. The hover, selection and updated events below have no such catch,
					// so a throwing listener there stops the loop.
					t.printStackTrace();
				}
		}
		rglistener = null;
	}
	
	/**
	 * Fires the hover state changed event to all ILayoutModelListeners.
	 */
	protected void fireHoverChanged()
	{
		Object[] rglistener = this.getListenerList().getListenerList();
		boolean fHover = this.isHover();
		for (int i = 0 ; i < (rglistener == null? 0: rglistener.length-1) ; i += 2)
		{
			if (rglistener[i] == ILayoutModelListener.class)
				((ILayoutModelListener) rglistener[i+1]).layoutModelHoverChanged(this, fHover);
		}
		rglistener = null;
	}
	
	/**
	 * Fires the selected state changed event to all ILayoutModelListeners.
	 */
	protected void fireSelectionChanged()
	{
		Object[] rglistener = this.getListenerList().getListenerList();
		boolean fSelected = this.isSelected();
		for (int i = 0 ; i < (rglistener == null? 0: rglistener.length-1) ; i += 2)
		{
			if (rglistener[i] == ILayoutModelListener.class)
				((ILayoutModelListener) rglistener[i+1]).layoutModelSelectionChanged(this, fSelected);
		}
		rglistener = null;
	}
	
	/**
	 * Fires the updated event to all ILayoutModelListeners.
	 */
	protected void fireUpdated()
	{
		// The field is read directly so that firing with no listeners does not create a list. The
		// field is transient, so it is also null after deserialization.
		Object[] rglistener = this.mlstListener == null? null: this.mlstListener.getListenerList();
		for (int i = 0 ; i < (rglistener == null? 0: rglistener.length-1) ; i += 2)
		{
			if (rglistener[i] == ILayoutModelListener.class)
				((ILayoutModelListener) rglistener[i+1]).layoutModelUpdated(this);
		}
		rglistener = null;
	}

	/**
	 * Utility method to escape quotes in fields so that they can be inserted into database.
	 * @param str
	 * @return
	 */
	protected final String fixDBValue(String str)
	{
		String strRes = str;

		// Single quotes are doubled and double quotes get a backslash. For example, it's "a"
		// becomes it''s \"a\". A null argument throws NullPointerException.
		strRes = strRes.replaceAll("'","''");
		strRes = strRes.replaceAll("\"","\\\\\"");
		return strRes;
	}

	public MUIColorVariant getColorVariant()
	{
		return MUIColorVariant.parse(this.getParameter(ALayoutModel.PROP_COLOR_VARIANT));
	}
	
	@Override
	public EnabledState getEnabledState()
	{
		// Get prop value, and if not set - return default value ALWAYS.
		return EnabledState.parse(LayoutUtil2.getModelParameter(this, PROP_ENABLED_STATE, ILayoutModel.EnabledState.ALWAYS.getValue()));
	}
	
	public String getEnabledStateCondition()
	{
		return LayoutUtil2.getModelParameter(this, PROP_ENABLED_STATE_CONDITION, "");
	}
	
	/**
	 * Property for expand.
	 */
	private String mstrExpand;
	
	/**
	 * Getter for expand flag.
	 * @return
	 */
	public String getExpand()
	{
		return this.mstrExpand;
	}
	
	@Override
	public List<String> getExtraStyles()
	{
		return new ArrayList<String>(0);
	}
	
	@Override
	public String getExtraStyleHumanName(String strStyleID, ResourceBundle resource)
	{
		return null;
	}

	/**
	 * Property that represent the display name of this model.
	 */
	private String mstrLayoutName;

	@Override
	public String getLayoutName()
	{
		return this.mstrLayoutName;
	}

	/**
	 * Reference to the parent model
	 */
	private ILayoutContainerModel mmodParent;

	@Override
	public ILayoutContainerModel getLayoutParent()
	{
		return this.mmodParent;
	}

	/**
	 * The UID for our model.
	 * @see ILayoutModel
	 */
	private String mstrUID;
	
	/**
	 * Getter of layout UID.
	 * @see ILayoutModel
	 */
	@Override
	public String getLayoutUID()
	{
		// The UID is created lazily and then kept, so every later call, and every export, returns
		// the same value.
		if (this.mstrUID == null)
			this.mstrUID = UUID.randomUUID().toString();
		return this.mstrUID;
	}
	
	/**
	 * Getter for event listener list. Use this method instead
	 * accessing the mlstListener permanent.
	 * @return
	 */
	protected EventListenerList getListenerList()
	{
		// The listener list is transient and is rebuilt here when needed, including after
		// deserialization.
		if (this.mlstListener == null)
			this.mlstListener = new EventListenerList();
		return this.mlstListener;
	}

	private int miMarginBottom;
	/**
	 * Getter for marginBottom.
	 * @return
	 */
	public int getMarginBottom()
	{
		return this.miMarginBottom;
	}

	private int miMarginLeft;
	/**
	 * Getter for marginLeft.
	 * @return
	 */
	public int getMarginLeft()
	{
		return this.miMarginLeft;
	}

	private int miMarginRight;
	/**
	 * Getter for marginRight.
	 * @return
	 */
	public int getMarginRight()
	{
		return this.miMarginRight;
	}

	private int miMarginTop;
	/**
	 * Getter for marginTop.
	 * @return
	 */
	public int getMarginTop()
	{
		return this.miMarginTop;
	}
	
	private String mstrPosition;
	/**
	 * Getter for position.
	 * @return
	 */
	public String getPosition()
	{
		return this.mstrPosition;
	}
	
	/**
	 * Returns a list of all default property keys used by the
	 * layout model. The UI can use this method to give an overview
	 * of UI properties set to a certain layout model.
	 * @return
	 */
	public static List<String> getPropertyKeys()
	{
		String[] rgKeys = { ALayoutModel.PROP_ENABLED_STATE,
				ALayoutModel.PROP_ENABLED_STATE_CONDITION,
				ALayoutModel.PROP_VISIBILITY,
				ALayoutModel.PROP_VISIBILITY_CONDITION,
				ALayoutModel.PROP_COLOR_VARIANT,
				ALayoutModel.PROP_STYLE_VARIANT
				};
		// Arrays.asList gives a fixed-size list, so add and remove throw
		// UnsupportedOperationException.
		return Arrays.asList(rgKeys);
	}
	
	public MUIStyleVariant getStyleVariant()
	{
		return MUIStyleVariant.parse(this.getParameter(ALayoutModel.PROP_STYLE_VARIANT));
	}
	
	@Override
	public Visibility getVisibility()
	{
		// Get prop value, and if not set - return default value ALWAYS.
		return Visibility.parse(LayoutUtil2.getModelParameter(this, PROP_VISIBILITY, ILayoutModel.Visibility.ALWAYS.getValue()));
	}
		
	public String getVisibilityCondition()
	{
		return LayoutUtil2.getModelParameter(this, PROP_VISIBILITY_CONDITION, "");
	}
	
	/**
	 * the weightX marks how strong
	 * this component will claim extra space when available.
	 */
	private double mdWeightX;
	
	/**
	 * Getter for weightX.
	 * @return
	 */
	public double getWeightX()
	{
		return this.mdWeightX;
	}
	
	/**
	 * the weightY marks how strong
	 * this component will claim extra space when available.
	 */
	private double mdWeightY;
	
	/**
	 * Getter for weightY.
	 * @return
	 */
	public double getWeightY()
	{
		return this.mdWeightY;
	}
	
	/**
	 * flag that determine if this element has been selected.
	 */
	private transient boolean mfSelected = false;

	/**
	 * if we currently have mouse passing over us for hover mode.
	 */
	private boolean mfHover;
	/**
	 * Property for x position
	 */
	private Integer miX;
	
	@Override
	public Integer getX()
	{
		return this.miX;
	}

	/**
	 * Property for y position
	 */
	private Integer miY;
	
	@Override
	public Integer getY()
	{
		return this.miY;
	}

	/**
	 * Property for width
	 */
	private Integer miW;
	
	@Override
	public Integer getW()
	{
		return this.miW;
	}

	/**
	 * Property for height
	 */
	private Integer miH;
	
	@Override
	public Integer getH()
	{
		return this.miH;
	}

	/**
	 * Property for distance to top
	 */
	private Integer miTop;
	@Override
	public Integer getTop()
	{
		return this.miTop;
	}
	
	/**
	 * Property for distance to left
	 */
	private Integer miLeft;
	@Override
	public Integer getLeft()
	{
		return this.miLeft;
	}
	
	/**
	 * Property for distance to bottom
	 */
	private Integer miBottom;
	@Override
	public Integer getBottom()
	{
		return this.miBottom;
	}
	
	/**
	 * Property for distance to right
	 */
	private Integer miRight;
	@Override
	public Integer getRight()
	{
		return this.miRight;
	}
	
	/**
	 * List of all unique properties of this layout model.
	 * Represent key and value of all data.
	 */
	private Map<String, String> mhsParameter = new HashMap<String, String>();
	
	/**
	 * List of all XML properties of this layout model. By XML
	 * we mean it should contain a valid piece of XML code as
	 * parameter value.
	 */
	private Map<String, Boolean> mhsParameterXML = new HashMap<String, Boolean>();

	@Override
	public String getParameter(String strKey)
	{
		Object obj = this.mhsParameter.get(strKey);
		return obj == null? null: obj.toString();
	}

	@Override
	public Iterator<String> getParameterKeys()
	{
		// This is a live HashMap iterator in no fixed order. Setting or removing a parameter on
		// this model while iterating throws ConcurrentModificationException.
		return this.mhsParameter.keySet().iterator();
	}
	
	/**
	 * Flag that tells if we are alltowed to fire events.
	 */
	private transient boolean mfFireChange = true;
	
	/**
	 * Property for text direction.
	 */
	private int miTextDirection;

	/**
	 * Getter for text direction.
	 */
	@Override
	public int getTextDirection()
	{
		return this.miTextDirection;
	}
	
	/**
	 * The two states below are needed to maintain a multiple selection state.
	 * Because when we have a multiple selection it supposed to be 
	 * possible to click on a selected component and it still needs to be
	 * selected, which is not the case with a single selection. The second
	 * thing is that when we move components on the screen we beed to 
	 * maintain a flag so we avoid all components of whole movement operation to
	 * be dropped in their new location. For that a flag called justdropped is
	 * needed.
	 * 
	 * By default the flag is created as false.
	 */
	private boolean mfJustDropped;
	
	/**
	 * Flag that control if we apply css-styling to the layout view.
	 */
	private boolean mfCSSStylingEnabled;
	
	/**
	 * Getter for the css style mode.
	 * @see #mfCSSStylingEnabled
	 * @return
	 */
	@Override
	public boolean isCSSStylingEnabled()
	{
		return this.mfCSSStylingEnabled;
	}
	
	/**
	 * Flag that tells if adjustments based on property settings
	 * is currently taking place.
	 */
	private boolean mfAdjustingChildren;
	
	/**
	 * Flag that tells if adjustments based on property settings
	 * is currently taking place.
	 * @return
	 */
	protected boolean isAdjustingChildren()
	{
		return this.mfAdjustingChildren;
	}
	
	/**
	 * Flag that tells if this layout model may be deleted
	 * or replaced. Default is true.
	 */
	@Override
	public boolean isDeletable()
	{
		return true;
	}
	
	/**
	 * Flag that tells if this layout model may be dragged.
	 * Default is true.
	 */
	@Override
	public boolean isDraggable()
	{
		return true;
	}

	@Override
	public boolean isHover()
	{
		return this.mfHover;
	}
	
	@Override
	public boolean isJustDropped()
	{
		return this.mfJustDropped;
	}
	
	// Multi selection
	@Override
	public boolean isSelected()
	{
		return this.mfSelected;
	}
	
	/**
	 * This method is invoked before a new parameter key/value is set. This gives
	 * the layout implementation a possibility to write values bound to static
	 * attributes. It also allows a way to return a new value for the parameter
	 * or use the value given to the preCompile method by returning it as the
	 * new value.
	 * @param strKey
	 * @param strValue
	 * @return		The value of the parameter. Null value means the parameter is removed.
	 */
	protected String preCompileParameterValue(String strKey, String strValue) {
		String strRealValue = strValue;
		// The "hidden" key is never stored. "true" maps to Visibility.NEVER, and any other value
		// maps to ALWAYS. Both cases clear the visibility condition. Returning null makes
		// setParameter drop the key.
		if ("hidden".equals(strKey)) {
			// Do not save parameter value for bc-calls to hidden
			// instead update the visibility model parameter.
			if ("true".equals(strRealValue)) {
				this.setVisibility(Visibility.NEVER);
				this.setVisibilityCondition("");
			} else {
				this.setVisibility(Visibility.ALWAYS);
				this.setVisibilityCondition("");
			}
			// Do not save the value to parameter map
			strRealValue = null;
		}
		return strRealValue;
	}

	@Override
	public void removeLayoutModelListener(ILayoutModelListener listener)
	{
		this.getListenerList().remove(ILayoutModelListener.class, listener);
	}
	
	/**
	 * This method is called by #copy to reset the UID to null so that it can be reset
	 * to a new value if it actually was set before being reset.
	 */
	protected void resetLayoutUID()
	{
		this.mstrUID = null;
	}
	
	/**
	 * Layoutcontainer kan använda denna getter eller
	 * set flagga för att hålla reda på om children 
	 * är under justering. Swing-events på componenternas
	 * rendering måste i så fall ignoreras.
	 * @param fAdjusting
	 */
	protected void setAdjustingChildren(boolean fAdjusting)
	{
		// Setting the current value again is a no-op.
		if (this.isAdjustingChildren() == fAdjusting)
			return;

		this.mfAdjustingChildren = fAdjusting;
	}

	@Override
	public void setBottom(Integer iNew)
	{
		// Integers are compared by intValue because == on boxed values compares references, and
		// those differ outside the small-value cache. Two nulls, or two equal values, leave the
		// field alone and fire nothing.
		if (iNew == null && this.miBottom == null  ||  iNew != null && this.miBottom != null && iNew.intValue() == this.miBottom.intValue())
			return;
		this.miBottom = iNew;

		this.fireChange("bounds-bottom");
	}

	/**
	 * Sets all bound values and enables change events.
	 */
	@Override
	public void setBounds(Integer iX, Integer iY, Integer iW, Integer iH, Integer iTop, Integer iLeft, Integer iBottom, Integer iRight)
	{
		this.setX(iX);
		this.setY(iY);
		this.setW(iW);
		this.setH(iH);
		this.setTop(iTop);
		this.setLeft(iLeft);
		this.setBottom(iBottom);
		this.setRight(iRight);

		// Firing is enabled here whatever its earlier state. If any setter above, or an earlier
		// call, posted a change while firing was off, a single "bounds" event replaces the
		// individual ones.
		this.mfFireChange = true;
		if (this.mfChange)
			this.fireChange("bounds");
	}

	/**
	 * Setter for the component color variant.
	 * Setting this to null is the same as "Use style default".
	 * @param variant
	 */
	public void setColorVariant(MUIColorVariant variant)
	{
		// A null variant stores the INHERIT value instead of removing the parameter.
		this.setParameter(ALayoutModel.PROP_COLOR_VARIANT, variant == null? MUIColorVariant.INHERIT.getValue(): variant.getValue());
	}
	
	/**
	 * Turns on or off the css styling support.
	 */
	@Override
	public void setCSSStylingEnabled(boolean fCSSEnabled)
	{
		if (fCSSEnabled == this.isCSSStylingEnabled())
			return;

		this.mfCSSStylingEnabled = fCSSEnabled;
		
		this.fireChange("CSS styling enabled");
	}

	/**
	 * Sets the enabled state parameter to an <code>EnabledState</code> data.
	 * @param data
	 */
	public void setEnabledState(EnabledState data)
	{
		// data must not be null, because its value is read before storing.
		this.setParameter(PROP_ENABLED_STATE, data.getValue());
	}
	
	/**
	 * Sets the enabled state condition parameter to a <code>String</code>.
	 * If the value is null then this parameter will be removed.
	 * @param str
	 */
	public void setEnabledStateCondition(String str)
	{
		this.setParameter(PROP_ENABLED_STATE_CONDITION, str);
	}
	
	/**
	 * Setter for expand flag.
	 * @param strExpand
	 */
	public void setExpand(String strExpand)
	{
		this.mstrExpand = strExpand;
	}

	@Override
	public void setH(Integer iNew)
	{
		if (iNew == null && this.miH == null  ||  iNew != null && this.miH != null && iNew.intValue() == this.miH.intValue())
			return;
		this.miH = iNew;

		this.fireChange("bounds-h");
	}
	
	@Override
	public void setHover(boolean fState)
	{
		if (fState == this.isHover())
			return;
		this.mfHover = fState;
		this.fireHoverChanged();
	}
	
	/**
	 * Just set a flag that it is just dropped.
	 */
	@Override
	public void setJustDropped(boolean fJustDropped)
	{
		this.mfJustDropped = fJustDropped;
	}

	@Override
	public void setLayoutName(String strName)
	{
		if (strName == null && this.mstrLayoutName == null  ||  strName != null && strName.equals(this.mstrLayoutName))
			return;
		this.mstrLayoutName = strName;
		this.fireChange("layoutName");
	}
	
	@Override
	public void setLayoutParent(ILayoutContainerModel mod)
	{
		this.mmodParent = mod;
		// This fires even when the same parent is set again.
		this.fireChange("parent");
	}
	
	
	/**
	 * Setter for UID.
	 * @param strUID
	 */
	@Override
	public void setLayoutUID(String strUID)
	{
		this.mstrUID = strUID;
	}
	
	@Override
	public void setLeft(Integer iNew)
	{
		if (iNew == null && this.miLeft == null  ||  iNew != null && this.miLeft != null && iNew.intValue() == this.miLeft.intValue())
			return;
		this.miLeft = iNew;

		this.fireChange("bounds-left");
	}
	
	/**
	 * Setter for marginBottom.
	 * @param iBottom
	 */
	public void setMarginBottom(int iBottom)
	{
		this.miMarginBottom = iBottom;
	}
	
	/**
	 * Setter for marginLeft.
	 * @param iLeft
	 */
	public void setMarginLeft(int iLeft)
	{
		this.miMarginLeft = iLeft;
	}
	
	/**
	 * Setter for marginRight.
	 * @param iRight
	 */
	public void setMarginRight(int iRight)
	{
		this.miMarginRight = iRight;
	}
	
	/**
	 * Setter for marginTop.
	 * @param iTop
	 */
	public void setMarginTop(int iTop)
	{
		this.miMarginTop = iTop;
	}
	
	/**
	 * Sets a parameter to a value.
	 * 
	 * @param strKey		The key of the parameter.
	 * @param strValue		The value of the parameter.
	 */
	@Override
	public void setParameter(String strKey, String strValue)
		throws IllegalArgumentException
	{
		this.setParameter(strKey, strValue, false);
	}
	
	/**
	 * Sets a parameter to a value.
	 * 
	 * @param strKey		The key of the parameter.
	 * @param strValue		The value of the parameter.
	 * @param fXML			True if parameter should be treated as XML.
	 */
	@Override
	public void setParameter(String strKey, String strValue, boolean fXML)
		throws IllegalArgumentException
	{
		String strOld = this.getParameter(strKey);
		String strTmp = null; // Used as new value

		// The incoming raw value is compared with the stored value, which may already have been
		// rewritten by preCompileParameterValue. Because "hidden" is never stored, every non-null
		// "hidden" call passes this check and runs the conversion again.
		if (strValue == null && strOld == null  ||  strValue != null && strValue.equals(strOld))
			return;
		
		if (strValue == null)
		{
			this.mhsParameter.remove(strKey);
			this.mhsParameterXML.remove(strKey);
		}
		else
		{
			// Allow pre-compilation of value
			strTmp = this.preCompileParameterValue(strKey, strValue);
			// A null from preCompileParameterValue removes the key from both maps, the same as
			// passing a null value. A "parameter-<key>" event is still fired.
			if (strTmp == null)
			{
				this.mhsParameter.remove(strKey);
				this.mhsParameterXML.remove(strKey);
			}
			else
			{
				this.mhsParameter.put(strKey, strTmp);
				// Both maps always hold the same key set, and each key's XML flag is written
				// together with its value.
				this.mhsParameterXML.put(strKey, fXML? Boolean.TRUE: Boolean.FALSE);
			}
		}

		this.fireChange("parameter-" + strKey);
	}
	
	/**
	 * Setter for position.
	 * @param strPosition
	 */
	public void setPosition(String strPosition)
	{
		this.mstrPosition = strPosition;
	}

	@Override
	public void setRight(Integer iNew)
	{
		if (iNew == null && this.miRight == null  ||  iNew != null && this.miRight != null && iNew.intValue() == this.miRight.intValue())
			return;
		this.miRight = iNew;

		this.fireChange("bounds-right");
	}
	
	
	// Multi selection
	@Override
	public void setSelected(boolean fSelected)
	{
		if (this.isSelected() == fSelected)
			return;
		this.mfSelected = fSelected;
		this.fireSelectionChanged();
	}

	/**
	 * Setter for the component style variant.
	 * Setting this to null is the same as "use standard variant".
	 * @param variant
	 */
	public void setStyleVariant(MUIStyleVariant variant)
	{
		// A null variant stores the STANDARD value instead of removing the parameter.
		this.setParameter(ALayoutModel.PROP_STYLE_VARIANT, variant == null? MUIStyleVariant.STANDARD.getValue(): variant.getValue());
	}
	
	@Override
	public void setTextDirection(int iDirection)
	{
		if (this.getTextDirection() == iDirection)
			return;
		this.miTextDirection = iDirection;
		this.fireChange("textDirection");
	}
	
	@Override
	public void setTop(Integer iNew)
	{
		if (iNew == null && this.miTop == null  ||  iNew != null && this.miTop != null && iNew.intValue() == this.miTop.intValue())
			return;
		this.miTop = iNew;

		this.fireChange("bounds-top");
	}
	
	/**
	 * Sets the visibility parameter to a <code>Visibility</code> data.
	 * @param data
	 */
	public void setVisibility(Visibility data)
	{
		// data must not be null, because its value is read before storing.
		this.setParameter(PROP_VISIBILITY, data.getValue());
	}
	
	/**
	 * Sets the visibility condition parameter to a <code>String</code>.
	 * If the value is null then this parameter will be removed.
	 * @param str
	 */
	public void setVisibilityCondition(String str)
	{
		this.setParameter(PROP_VISIBILITY_CONDITION, str);
	}
	
	@Override
	public void setW(Integer iNew)
	{
		if (iNew == null && this.miW == null  ||  iNew != null && this.miW != null && iNew.intValue() == this.miW.intValue())
			return;
		this.miW = iNew;

		this.fireChange("bounds-w");
	}
	
	/**
	 * Setter for weightX.
	 * @param dWeightX
	 */
	public void setWeightX(double dWeightX)
	{
		this.mdWeightX = dWeightX;
	}
	
	/**
	 * Setter for weightY.
	 * @param dWeightY
	 */
	public void setWeightY(double dWeightY)
	{
		this.mdWeightY = dWeightY;
	}
	
	@Override
	public void setX(Integer iNew)
	{
		if (iNew == null && this.miX == null  ||  iNew != null && this.miX != null && iNew.intValue() == this.miX.intValue())
			return;
		this.miX = iNew;

		this.fireChange("bounds-x");
	}
	
	@Override
	public void setY(Integer iNew)
	{
		if (iNew == null && this.miY == null  ||  iNew != null && this.miY != null && iNew.intValue() == this.miY.intValue())
			return;
		this.miY = iNew;

		this.fireChange("bounds-y");
	}
	
	@Override
	public final JSONObject toJSON()
	{
		// This is the context-free form, which expands macros with no job, file, user or logger
		// and an empty bucket.
		return this.toJSON(null, null, null, null, null, new HashMap<String, Object>(), null, null);
	}
	
	@Override
	public final JSONObject toJSON(Job job, CargoFile fileCargo, List<Job> lstAllJobs, ICargoFileItem fileLocal, Map<String, String> mapMeta, Map<String, Object> mapBucket, LogListener logger, User user)
	{
		return this.toJSON(new MacroContext(logger, fileLocal, mapBucket, mapMeta, job, lstAllJobs, fileCargo, user));
	}
	
	public final JSONObject toJSON(MacroContext context)
	{
		AdvancedMacroParser macroparser = CargoUtil.getAdvancedMacroParser().setMacroContext(context);
		
		JSONObject json = new JSONObject();
		JSONObject jsonSettings = new JSONObject();
		JSONObject jsonStyle = new JSONObject();
		// The "css.style" text is parsed into key/value rows, and both the key and the value are
		// macro-expanded. A parse error leaves the style empty or holding only the rows put before
		// the failure.
		if (this.getParameter("css.style") != null && this.getParameter("css.style").length() > 0) {
			Map<String, Object> mapStyle = null;
			try {
				mapStyle = CargoUtil.parseKeyValueRows(this.getParameter("css.style"));
				for (String strKey : mapStyle.keySet()) {
					jsonStyle.put(macroparser.parseMacroText(strKey), macroparser.parseMacroText(mapStyle.get(strKey).toString()));
				}
			} catch (XPathExpressionException | IllegalArgumentException | IOException e) {
			}
			mapStyle = null;
		}
		jsonSettings.put("style", jsonStyle);
		// There is one "style.extra.<id>" entry per extra style id, and it is written even when
		// its parameter is missing or fails to parse. The default list is empty.
		for (String strExtraStyleID : this.getExtraStyles()) {
			jsonStyle = new JSONObject();
			Map<String, Object> mapStyle = null;
			try {
				mapStyle = CargoUtil.parseKeyValueRows(this.getParameter("css.style.extra." + strExtraStyleID));
				for (String strKey : mapStyle.keySet()) {
					jsonStyle.put(macroparser.parseMacroText(strKey), macroparser.parseMacroText(mapStyle.get(strKey).toString()));
				}
			} catch (XPathExpressionException | IllegalArgumentException | IOException e) {
			}
			jsonSettings.put("style.extra." + strExtraStyleID, jsonStyle);
			mapStyle = null;
		}
		// A new object is needed here so that the container style does not add its rows to the
		// last extra style.
		jsonStyle = new JSONObject();
		if (this.getParameter("css.styleContainer") != null && this.getParameter("css.styleContainer").length() > 0) {
			Map<String, Object> mapStyle = null;
			try {
				mapStyle = CargoUtil.parseKeyValueRows(this.getParameter("css.styleContainer"));
				for (String strKey : mapStyle.keySet()) {
					jsonStyle.put(macroparser.parseMacroText(strKey), macroparser.parseMacroText(mapStyle.get(strKey).toString()));
				}
			} catch (XPathExpressionException | IllegalArgumentException | IOException e) {
			}
			mapStyle = null;
		}
		jsonSettings.put("styleContainer", jsonStyle);
		try {
			// An unset class name is written as an empty string rather than omitted.
			jsonSettings.put("className", this.getParameter("css.classname") == null? "": macroparser.parseMacroText(this.getParameter("css.classname")));
		} catch (IOException e) {
		}

		json.put("settings", jsonSettings);
		json.put("type", this.getType());
		json.put("uid", this.getLayoutUID());
		json.put("name", this.getLayoutName());
		try {
			// If macro expansion throws, the key is left out of the JSON entirely.
			json.put(PROP_ENABLED_STATE, macroparser.parseMacroText(this.getEnabledState().getValue()));
		} catch (IOException e) {
		}
		try {
			json.put(PROP_ENABLED_STATE_CONDITION, macroparser.parseMacroText(this.getEnabledStateCondition()));
		} catch (IOException e) {
		}
		try {
			json.put(PROP_VISIBILITY, macroparser.parseMacroText(this.getVisibility().getValue()));
		} catch (IOException e) {
		}
		try {
			json.put(PROP_VISIBILITY_CONDITION, macroparser.parseMacroText(this.getVisibilityCondition()));
		} catch (IOException e) {
		}
		// Color and style variants are written without macro expansion.
		json.put(PROP_COLOR_VARIANT, this.getColorVariant().getValue());
		json.put(PROP_STYLE_VARIANT, this.getStyleVariant().getValue());
		
		// The subclass part runs last, so it can overwrite any key set above.
		this.toJSONImpl(json, macroparser);
		
		return json;
	}

	protected abstract void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser);
	
	@Override
	public Element getXML(Document doc)
	{
		Element el = doc.createElement("component");
		Iterator<String> enm = this.getParameterKeys();
		Element elParameter = null;
		String strKey = null;
		boolean fXML = false;
		
		el.setAttribute("type", this.getType());
		// getLayoutUID creates a UID on first use, so the exported element always carries one.
		el.setAttribute("layoutUID", this.getLayoutUID());
		
		// Positions and size bounds
		if (this.getX() != null)
			el.setAttribute("x", this.getX() + "");
		if (this.getY() != null)
			el.setAttribute("y", this.getY() + "");
		if (this.getW() != null)
			el.setAttribute("w", this.getW() + "");
		if (this.getH() != null)
			el.setAttribute("h", this.getH() + "");
		if (this.getTop() != null)
			el.setAttribute("top", this.getTop() + "");
		if (this.getLeft() != null)
			el.setAttribute("left", this.getLeft() + "");
		if (this.getBottom() != null)
			el.setAttribute("bottom", this.getBottom() + "");
		if (this.getRight() != null)
			el.setAttribute("right", this.getRight() + "");

		// name
		el.setAttribute("name", LUtil.xmlString( this.getLayoutName() == null? "": this.getLayoutName() ));

		while (enm != null && enm.hasNext())
		{
			strKey = enm.next();
			// These keys are not written as parameter elements. "type" is already written as an
			// attribute above.
			if ("type".equals(strKey) || "version".equals(strKey))
				continue;
			fXML = Boolean.TRUE.equals(this.mhsParameterXML.get(strKey));
			
			elParameter = doc.createElement("parameter");
			elParameter.setAttribute("key", strKey);
			elParameter.setAttribute("xmltype", fXML? "true": "false");

			if (!fXML)
			{
				try
				{
					elParameter.appendChild(doc.createTextNode(this.getParameter(strKey)));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					// The parsed fragment belongs to another Document. It has to be adopted before
					// appending, because DOM rejects nodes owned by a different document.
					elParameter.appendChild(elParameter.getOwnerDocument().adoptNode(LUtil.getXMLDocument(this.getParameter(strKey)).getDocumentElement()));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// The parameter element is appended even when filling it failed, which leaves an empty
			// element with its key.
			el.appendChild(elParameter);
		}
		enm = null;
		elParameter = null;
		strKey = null;
		
		return el;
	}
	

	@Override
	public void setXML(LayoutToolbox toolbox, Element el) throws XPathExpressionException, IllegalArgumentException
{
		NamedNodeMap nnm = null;
		Node nodeTmp = null;
		String strName = null, strValue = null, strXML = null;
		Integer iX = null, iY = null, iW = null, iH = null, iTop = null, iLeft = null, iBottom = null, iRight = null;
		NodeList lstParameter = null;
		Node elParameter = null;
		
		nnm = el == null? null: el.getAttributes();
		int iM = nnm == null? 0: nnm.getLength();
		for (int i = 0 ; i < iM ; i++)
		{
			nodeTmp = nnm.item(i);
			strName = nodeTmp == null? null: nodeTmp.getNodeName();
			strValue = nodeTmp == null? null: nodeTmp.getNodeValue();
			try
		{
				if ("name".equals(strName))
					this.setLayoutName(strValue);
				else if ("layoutUID".equals(strName))
					this.mstrUID = strValue;
				else if ("order".equals(strName))
				{	
					// Ignored
				}
				else if ("x".equals(strName))
					iX = new Integer(strValue);
				else if ("y".equals(strName))
					iY = new Integer(strValue);
				else if ("w".equals(strName))
					iW = new Integer(strValue);
				else if ("h".equals(strName))
					iH = new Integer(strValue);
				else if ("top".equals(strName))
					iTop = new Integer(strValue);
				else if ("left".equals(strName))
					iLeft = new Integer(strValue);
				else if ("bottom".equals(strName))
					iBottom = new Integer(strValue);
				else if ("right".equals(strName))
					iRight = new Integer(strValue);
				else if ("sticker".equals(strName))
					; // Ignored
				else if ("expand".equals(strName))
					this.setExpand(strValue);
				else if ("position".equals(strName))
					this.setPosition(strValue);
				else if ("margintop".equals(strName))
					this.setMarginTop(Integer.parseInt(strValue));
				else if ("marginleft".equals(strName))
					this.setMarginLeft(Integer.parseInt(strValue));
				else if ("marginbottom".equals(strName))
					this.setMarginBottom(Integer.parseInt(strValue));
				else if ("marginright".equals(strName))
					this.setMarginRight(Integer.parseInt(strValue));
				else if ("xweight".equals(strName))
					this.setWeightX(Double.parseDouble(strValue));
				else if ("yweight".equals(strName))
					this.setWeightY(Double.parseDouble(strValue));
				else
					this.setParameter(strName, strValue);
			}
			catch (Exception e)
			{
				try
				{
					LUtil.log(Level.SEVERE, "Error setting XML in default layout model for key: " + strName + ", value node: " + LUtil.formatXML(nodeTmp), e);
				}
				catch (TransformerException e1)
				{
					LUtil.log(Level.SEVERE, "Error setting XML in default layout model for key: " + strName + ", value node: -not parseable-", e);
				}
			}
		}
		
		// A width or height of -1 means "no value" only when no top, left, bottom or right anchor
		// is given. For example, w="-1" alone gives a null width, while w="-1" with top="0" keeps
		// -1.
		if (iTop == null && iLeft == null && iBottom == null && iRight == null)
		{
			// Some views may not specify width and height if they are set in css form directly.
			// Thus a -1 should mean we actually want a null value here.
			if (iW != null && iW == -1)
				iW = null;
			if (iH != null && iH == -1)
				iH = null;
		}

		// The bounds are applied together after all attributes have been read. This also turns
		// change firing back on.
		this.setBounds(iX, iY, iW, iH, iTop, iLeft, iBottom, iRight);
		
		// Set parameters
		lstParameter = (NodeList) (el == null? null: LUtil.getXPathResult(el, "./parameter", null, XPathConstants.NODESET));
		int iM1 = lstParameter == null? 0: lstParameter.getLength();
		for (int i = 0 ; i < iM1 ; i++)
		{
			elParameter = lstParameter.item(i);
			strName = LUtil.getNodeAttribute(elParameter, "key");
			strXML = LUtil.getNodeAttribute(elParameter, "xmltype");
			strValue = LUtil.getNodeValue(elParameter);
			
			try
			{
				// Only the exact string "true" marks a parameter as XML. A parameter that fails to
				// set is skipped without a log entry.
				this.setParameter(strName, strValue, "true".equals(strXML));
			}
			catch (Exception e)
			{
				// Invalid parameters are skipped
			}
		}
		
		
		// Fire event
		this.fireUpdated();
		
		// Null garbage
		nnm = null;
		nodeTmp = null;
		strName = null;
		strValue = null;
		iX = null;
		iY = null;
		iW = null;
		iH = null;
		iTop = null;
		iLeft = null;
		iBottom = null;
		iRight = null;
		lstParameter = null;
		elParameter = null;
	}
}
