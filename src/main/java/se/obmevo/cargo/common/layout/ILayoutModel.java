package se.obmevo.cargo.common.layout;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.obmevo.LogListener;
import se.obmevo.cargo.ICargoFileItem;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.User;

/**
 * Model of one layout element: geometry, parameters, selection and hover state, and conversion to
 * XML and JSON. Geometry getters return Integer and may return null. Unboxing a null into an int
 * throws NullPointerException, so check before doing arithmetic.
 */
public interface ILayoutModel extends CSSStylingViewModel, Serializable {

	/**
	 * Enabled states of a component. Each constant carries a fixed lowercase string: getValue
	 * returns it and parse maps it back to the constant.
	 */
	public static enum EnabledState {
		/**
		 * Indicates that the component is always enabled.
		 */
		ALWAYS("always"),

		/**
		 * Indicates that the component is enabled when the condition is true.
		 */
		CONDITION("condition"),

		/**
		 * Indicates that the component is never enabled.
		 */
		NEVER("never");

		/**
		 * Assigned only in the constructor, so the string for each constant never changes.
		 */
		private String mstrValue;

		private EnabledState(String strValue) {
			mstrValue = strValue;
		}

		/**
		 * Gets the value.
		 * 
		 * @return the value
		 */
		public String getValue() {
			return mstrValue;
		}

		/**
		 * Maps a string to its state by exact, case-sensitive match, so "Never" does not match
		 * NEVER. Any unmatched input, including null, falls back to ALWAYS, which leaves the
		 * component enabled.
		 */
		public static EnabledState parse(String str) {
			for (EnabledState type : values()) {
				// The constant's value is the receiver here, so a null str gives false instead of
				// throwing.
				if (type.getValue().equals(str)) {
					return type;
				}
			}
			// Fallback for every unmatched string. A caller cannot tell an explicit "always" from
			// an unknown or missing value.
			return ALWAYS;
		}
	}

	/**
	 * Defines the possible visibility modes.
	 * 
	 */
	public static enum Visibility {
		/**
		 * Indicates that the component is always visible.
		 */
		ALWAYS("always"),

		/**
		 * Indicates that the component is visible when the condition is true.
		 */
		CONDITION("condition"),

		/**
		 * Indicates that the component is never visible.
		 */
		NEVER("never");

		/**
		 * Assigned only in the constructor, so the string for each constant never changes.
		 */
		private String mstrValue;

		private Visibility(String strValue) {
			mstrValue = strValue;
		}

		/**
		 * Gets the value.
		 * 
		 * @return the value
		 */
		public String getValue() {
			return mstrValue;
		}

		/**
		 * Same rule as EnabledState.parse: exact, case-sensitive match, otherwise ALWAYS. A null
		 * or misspelt value therefore leaves the component visible.
		 */
		public static Visibility parse(String str) {
			for (Visibility type : values()) {
				if (type.getValue().equals(str)) {
					return type;
				}
			}
			return ALWAYS;
		}
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public String getType();

	/**
	 * Gets the JSON object representation of this layout model object.
	 * 
	 * @param job
	 *            the job
	 * @param cargoFile
	 *            the cargo file
	 * @param lstJobs
	 *            the list of jobs
	 * @param resource
	 *            the resource
	 * @param mapMeta
	 *            the metadata values
	 * @param mapBucket
	 *            the bucket values
	 * @param logger
	 *            the logger
	 * @param usr
	 *            the usr
	 */
	public JSONObject toJSON(Job job, CargoFile cargoFile, List<Job> lstJobs,
			ICargoFileItem resource, Map<String, String> mapMeta,
			Map<String, Object> mapBucket, LogListener logger, User usr);

	/**
	 * Adds the layout model listener.
	 * 
	 * @param lsnr
	 *            the lsnr
	 */
	public void addLayoutModelListener(ILayoutModelListener lsnr);

	/**
	 * Copy.
	 * 
	 * @return the i layout model
	 */
	public ILayoutModel copy();

	/**
	 * Gets the bottom.
	 * 
	 * @return the bottom
	 */
	public Integer getBottom();

	/**
	 * Gets the enabled state.
	 * 
	 * @return the enabled state
	 */
	public EnabledState getEnabledState();

	/**
	 * Gets the computed height.
	 * 
	 * @return the computed height
	 */
	public Integer getH();

	/**
	 * Gets the layout name.
	 * 
	 * @return the layout name
	 */
	public String getLayoutName();

	/**
	 * Gets the layout container.
	 * 
	 * @return the layout container
	 */
	public ILayoutContainerModel getLayoutParent();

	/**
	 * Gets the layout uid.
	 * 
	 * @return the layout uid
	 */
	public String getLayoutUID();

	/**
	 * Gets the left.
	 * 
	 * @return the left
	 */
	public Integer getLeft();

	/**
	 * Gets the value of the parameter.
	 * 
	 * @param propertyName
	 *            the property name
	 * @return the parameter
	 */
	public String getParameter(String propertyName);

	/**
	 * Gets the parameter keys.
	 * 
	 * @return the parameter keys
	 */
	public Iterator<String> getParameterKeys();

	/**
	 * Gets the right.
	 * 
	 * @return the right
	 */
	public Integer getRight();

	/**
	 * Gets the text direction.
	 * 
	 * @return the text direction
	 */
	public int getTextDirection();

	/**
	 * Gets the top.
	 * 
	 * @return the top
	 */
	public Integer getTop();

	/**
	 * Gets the visibility.
	 * 
	 * @return the visibility
	 */
	public Visibility getVisibility();

	/**
	 * Gets the computed width.
	 * 
	 * @return the computed width
	 */
	public Integer getW();

	/**
	 * Gets the computed x.
	 * 
	 * @return the computed x
	 */
	public Integer getX();

	/**
	 * Gets the XML element of this layout model.
	 * 
	 * @param docLayout
	 *            the layout document
	 */
	public Element getXML(Document docLayout);

	/**
	 * Gets the computed y.
	 * 
	 * @return the computed y
	 */
	public Integer getY();

	/**
	 * Checks if is CSS styling enabled.
	 * 
	 * @return true, if is CSS styling enabled
	 */
	public boolean isCSSStylingEnabled();

	/**
	 * Checks if is deletable.
	 * 
	 * @return true, if is deletable
	 */
	public boolean isDeletable();

	/**
	 * Checks if is draggable.
	 * 
	 * @return true, if is draggable
	 */
	public boolean isDraggable();

	/**
	 * Checks if is hover.
	 * 
	 * @return true, if is hover
	 */
	public boolean isHover();

	/**
	 * Checks if is just dropped.
	 * 
	 * @return true, if is just dropped
	 */
	public boolean isJustDropped();

	/**
	 * Checks if is selected.
	 * 
	 * @return true, if is selected
	 */
	public boolean isSelected();

	/**
	 * Removes the layout model listener.
	 * 
	 * @param lsnr
	 *            the lsnr
	 */
	public void removeLayoutModelListener(ILayoutModelListener lsnr);

	/**
	 * Sets the bounds.
	 * 
	 * @param iX
	 *            the i x
	 * @param iY
	 *            the i y
	 * @param iWidth
	 *            the i width
	 * @param iHeight
	 *            the i height
	 * @param iTop
	 *            the i top
	 * @param iLeft
	 *            the i left
	 * @param iBottom
	 *            the i bottom
	 * @param iRight
	 *            the i right
	 */
	public void setBounds(Integer iX, Integer iY, Integer iWidth,
			Integer iHeight, Integer iTop, Integer iLeft, Integer iBottom,
			Integer iRight);

	/**
	 * Sets the bottom.
	 * 
	 * @param bottom
	 *            the new bottom
	 */
	public void setBottom(Integer bottom);

	/**
	 * Sets the CSS styling enabled.
	 * 
	 * @param fCSSStylingEnabled
	 *            the new CSS styling enabled
	 */
	public void setCSSStylingEnabled(boolean fCSSStylingEnabled);

	/**
	 * Sets the computed height.
	 * 
	 * @param iH
	 *            the new computed height
	 */
	public void setH(Integer iH);

	/**
	 * Sets the hover.
	 * 
	 * @param fHover
	 *            the new hover
	 */
	public void setHover(boolean fHover);

	/**
	 * Sets the just dropped.
	 * 
	 * @param fJustDropped
	 *            the new just dropped
	 */
	public void setJustDropped(boolean fJustDropped);

	/**
	 * Sets the layout name.
	 * 
	 * @param strLayoutName
	 *            the new layout name
	 */
	public void setLayoutName(String strLayoutName);

	/**
	 * Sets the layout parent.
	 * 
	 * @param modParent
	 *            the new layout parent
	 */
	public void setLayoutParent(ILayoutContainerModel modParent);

	/**
	 * Sets the layout uid.
	 * 
	 * @param strLayoutUID
	 *            the new layout uid
	 */
	public void setLayoutUID(String strLayoutUID);

	/**
	 * Sets the left.
	 * 
	 * @param left
	 *            the new left
	 */
	public void setLeft(Integer left);

	/**
	 * Sets the parameter.
	 * 
	 * @param strName
	 *            the name of the layout model property
	 * @param strValue
	 *            the attribute value
	 * @param fXML
	 *            true if the value should be treated as XML
	 * @throws IllegalArgumentException
	 *             the illegal argument exception
	 */
	public void setParameter(String strName, String strValue, boolean fXML)
			throws IllegalArgumentException;

	/**
	 * Sets the parameter.
	 * 
	 * @param strName
	 *            the name of the layout model property
	 * @param strValue
	 *            the attribute value
	 * @throws IllegalArgumentException
	 *             the illegal argument exception
	 */
	public void setParameter(String strName, String strValue)
			throws IllegalArgumentException;

	/**
	 * Sets the right.
	 * 
	 * @param right
	 *            the new right
	 */
	public void setRight(Integer right);

	/**
	 * Sets the selected.
	 * 
	 * @param fSelected
	 *            the new selected
	 */
	public void setSelected(boolean fSelected);

	/**
	 * Sets the text direction.
	 * 
	 * @param iTextDirection
	 *            the new text direction
	 */
	public void setTextDirection(int iTextDirection);

	/**
	 * Sets the top.
	 * 
	 * @param top
	 *            the new top
	 */
	public void setTop(Integer top);

	/**
	 * Sets the computed width.
	 * 
	 * @param iW
	 *            the new computed width
	 */
	public void setW(Integer iW);

	/**
	 * Sets the computed x.
	 * 
	 * @param iX
	 *            the new computed x
	 */
	public void setX(Integer iX);

	/**
	 * Sets the XML.
	 * 
	 * @param toolbox
	 *            the toolbox
	 * @param elem
	 *            the element
	 * @throws XPathExpressionException
	 *             the x path expression exception
	 * @throws IllegalArgumentException
	 *             the illegal argument exception
	 */
	public void setXML(LayoutToolbox toolbox, Element elem)
			throws XPathExpressionException, IllegalArgumentException;

	/**
	 * Sets the computed y.
	 * 
	 * @param iY
	 *            the new computed y
	 */
	public void setY(Integer iY);

	/**
	 * Gets the JSON object representation of this layout model object.
	 * 
	 * @return the JSON object.
	 */
	public JSONObject toJSON();

}
