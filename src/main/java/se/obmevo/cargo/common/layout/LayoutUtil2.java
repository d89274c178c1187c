package se.obmevo.cargo.common.layout;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.LogListener;
import se.obmevo.cargo.common.layout.react.LReactForEachJobCellModel;
import se.obmevo.cargo.common.layout.react.LReactForEachJobModel;
import se.obmevo.cargo.common.layout.react.LReactGridCellModel;
import se.obmevo.cargo.common.layout.react.LReactGridModel;
import se.obmevo.cargo.common.layout.react.LReactGridRowModel;
import se.obmevo.cargo.system.Profile;
import se.obmevo.core.LUtil;

@SuppressWarnings("boxing")
public class LayoutUtil2 {
	private static ILayoutModelHumanTranslator mtranslator = null;

	/**
	 * Returns 0 if the input value can be read, -1 if a required value is missing, and -2 if the
	 * value does not match the pattern. The value itself is discarded.
	 */
	public static final int checkSendOk(ILayoutInputComponent cmp) {
		int iResult = 0;

		try {
			cmp.getInputValue();
		} catch (RequiredValueMissingException e1) {
			iResult = -1;
		} catch (RequiredPatternException ep) {
			iResult = -2;
		}

		return iResult;
	}

	/**
	 * Creates a tree node from a model
	 *
	 * @param mod The model
	 * @return The node
	 */
	@SuppressWarnings("unchecked")
	public static ILayoutTreeNode createTreeNode(ILayoutModel mod) {
		final int iRM;
		ILayoutTreeNode node = null;
		// Container models get their children added after the type checks. The grid branches clear
		// this flag because they add their cells themselves.
		boolean fAddChildren = (mod instanceof ILayoutContainerModel);

		// A model that is already a tree node is returned as it is, and no children are added to
		// it.
		if (mod instanceof ILayoutTreeNode) {
			return (ILayoutTreeNode) mod;
		}

		// This test comes before the IGridModel test, so a model that matches both is built here.
		if (mod instanceof LReactForEachJobModel) {
			LReactForEachJobModel modGrid = (LReactForEachJobModel) mod;
			IGridRowModel modRow = null;
			LayoutTreeNodeGridRow nodeRow = null;
			ILayoutTreeNode nodeRowParentTmp = null;
			int iR;
			ICellModel modCell = null;
			node = new LayoutTreeNodeGrid(modGrid, getTranslator());

			iRM = modGrid.getRows();
			for (iR = 0; iR < iRM; iR++) {
				// An LGridModel gets LGridRowModel rows; every other grid in this branch gets
				// LReactGridRowModel rows.
				modRow = LGridModel.class.isAssignableFrom(mod.getClass()) ? new LGridRowModel(iR)
						: new LReactGridRowModel(iR);
				modRow.setCSSStylingEnabled(modGrid.isCSSStylingEnabled());
				nodeRow = new LayoutTreeNodeGridRow(modRow);
				// A single row is not added as a row node, the cells go directly into the grid
				if (iRM > 1) {
					node.insert(nodeRow, iR);
					nodeRowParentTmp = nodeRow;
				} else {
					nodeRowParentTmp = node;
				}

				// Cell iC is inserted at index iC. Each cell goes through createTreeNode again, so
				// a nested container also gets its own children.
				for (int iC = 0, iCM = modGrid.getCols(); iC < iCM; iC++) {
					modCell = modGrid.getDataCell(iR, iC);
					nodeRowParentTmp.insert(createTreeNode(modCell), iC);
				}
			}

			// The cells are already in place. Clearing the flag keeps the container loop below
			// from adding the children a second time.
			fAddChildren = false;

			// Free
			modGrid = null;
			modRow = null;
			nodeRow = null;
			nodeRowParentTmp = null;
			modCell = null;
		} else if (LReactForEachJobCellModel.class.isAssignableFrom(mod.getClass())) {
			node = new LayoutTreeNodeGridData(mod, getTranslator());
		} else if (mod instanceof IGridModel) {
			IGridModel modGrid = (IGridModel) mod;
			IGridRowModel modRow = null;
			LayoutTreeNodeGridRow nodeRow = null;
			ILayoutTreeNode nodeRowParentTmp = null;
			int iR;

			ICellModel modCell = null;
			node = new LayoutTreeNodeGrid(modGrid, getTranslator());

			iRM = modGrid.getRows();
			for (iR = 0; iR < iRM; iR++) {
				modRow = null;
				// Unlike the for-each-job branch, a grid that is neither LGridModel nor
				// LReactGridModel gets no rows or cells, so the node stays an empty grid node.
				if (LGridModel.class.isAssignableFrom(mod.getClass())) {
					modRow = new LGridRowModel(iR);
				} else if (LReactGridModel.class.isAssignableFrom(mod.getClass())) {
					modRow = new LReactGridRowModel(iR);
				}
				if (modRow != null) {
					modRow.setCSSStylingEnabled(modGrid.isCSSStylingEnabled());
					nodeRow = new LayoutTreeNodeGridRow(modRow);

					if (iRM > 1) {
						node.insert(nodeRow, iR);
						nodeRowParentTmp = nodeRow;
					} else {
						nodeRowParentTmp = node;
					}
					for (int iC = 0, iCM = modGrid.getCols(); iC < iCM; iC++) {
						modCell = modGrid.getDataCell(iR, iC);
						nodeRowParentTmp.insert(createTreeNode(modCell), iC);
					}
				}
			}

			fAddChildren = false;

			// Free
			modGrid = null;
			modRow = null;
			nodeRow = null;
			nodeRowParentTmp = null;
			modCell = null;
		} else if (LGridCellModel.class.isAssignableFrom(mod.getClass())) {
			node = new LayoutTreeNodeGridData(mod, getTranslator());
		} else if (LReactGridCellModel.class.isAssignableFrom(mod.getClass())) {
			node = new LayoutTreeNodeGridData(mod, getTranslator());
		} else {
			node = new LayoutTreeNodeComponent(mod, getTranslator());
		}

		if (fAddChildren) {
			// A child that throws is printed and skipped, and the loop moves on to the next child.
			for (int iChildM = ((ILayoutContainerModel) mod).getChildCount(), iChild = 0; iChild < iChildM; iChild++) {
				try {
					node.insert(createTreeNode(((ILayoutContainerModel) mod).getChildAt(iChild)), iChild);
				} catch (Throwable e) {
					System.err.println("Could not add child to " + node);
					e.printStackTrace();
				}
			}

			return node;
		}

		return node;
	}

	/**
	 * Tries to get a component with a specified layout ID
	 *
	 * @param cntRoot The containter root
	 * @param strUID  The component to look for
	 * @return The component or <code>null</code> if not found
	 */
	public static ILayoutComponent getComponentWithLayoutUID(ILayoutRootContainer cntRoot, String strUID) {
		// Scans every component, nested ones included, and returns the first one whose layout UID
		// equals strUID.
		Iterator<ILayoutComponent> iterator = cntRoot.getLayoutComponents(true).iterator();
		ILayoutComponent cmp;

		while (iterator.hasNext()) {
			cmp = iterator.next();

			if (cmp.getLayoutModel().getLayoutUID().equals(strUID)) {
				return cmp;
			}
		}

		return null;
	}

	/**
	 * Gets the parent matrix node
	 *
	 * @param node The current node
	 * @return The matrix node or <code>null</code>
	 */
	public static final LayoutTreeNodeGrid getGridNode(TreeNode node) {
		if (node == null) {
			return null;
		}
		if (node instanceof LayoutTreeNodeGrid) {
			return (LayoutTreeNodeGrid) node;
		}
		return getGridNode(node.getParent());
	}

	/**
	 * Gets the parent row node
	 *
	 * @param node The current node
	 * @return The row node or <code>null</code>
	 */
	public static final LayoutTreeNodeGridRow getGridRowNode(TreeNode node) {
		if (node == null) {
			return null;
		}
		// The search stops at the grid. A cell directly under a single-row grid has no row node,
		// so this yields null instead of looking further up.
		if (node instanceof LayoutTreeNodeGrid) {
			return null;
		}
		if (node instanceof LayoutTreeNodeGridRow) {
			return (LayoutTreeNodeGridRow) node;
		}
		return getGridRowNode(node.getParent());
	}

	/**
	 * Gets the layout container for a component
	 *
	 * @param cmp The component
	 * @return The parent layout container or <code>null</code>
	 */
	public static final ILayoutContainer getLayoutContainer(ILayoutComponent cmp) {
		// cmp must be an AWT Component, otherwise the cast throws.
		return (ILayoutContainer) SwingUtilities.getAncestorOfClass(ILayoutContainer.class, (Component) cmp);
	}

	/**
	 * Gets the root container for a component
	 *
	 * @param cmp The component
	 * @return The root container or <code>null</code>
	 */
	public static final ILayoutRootContainer getLayoutRootContainer(ILayoutComponent cmp) {
		return (ILayoutRootContainer) SwingUtilities.getAncestorOfClass(ILayoutRootContainer.class, (Component) cmp);
	}

	/**
	 * Gets a parameter from a model
	 *
	 * @param mod             The model
	 * @param strKey          The key
	 * @param strDefaultValue The default value
	 * @return The parameter value or the default value
	 */
	public static String getModelParameter(ILayoutModel mod, String strKey, String strDefaultValue) {
		// A null model and a null parameter value both give the default.
		return ((mod != null) && (mod.getParameter(strKey) != null)) ? mod.getParameter(strKey) : strDefaultValue;
	}

	/**
	 * Gets one layout component from a profile
	 *
	 * @param profile        The profile instance to use to get layout XML for the profile
	 * @param strComponentCID The unique name of the component to get the layout for. The
	 *                       layout should be one model only and not a page holder
	 * @param toolbox        The layout toolbox to use for deserialization of values
	 * @param logger         The logger, may be <code>null</code>
	 * @return The layout model or <code>null</code>
	 */
	public static ILayoutModel getProfileLayoutModel(Profile profile, String strComponentCID, LayoutToolbox toolbox, LogListener logger) {
		/* Get component */
		String strXML = profile == null ? null : profile.getCurrentLayoutXML("");

		Document doc = null;
		Element elRoot = null;
		Element elComponent = null;
		ILayoutModel mod = null;

		try {
			if (logger != null && logger.isLogging(Level.FINER)) {
				logger.log(Level.FINER, LUtil.logWrapCollapsible(
						"Gets layout model with CID <b>" + strComponentCID + "</b> for profile " + (profile == null ? "---NULL---" : profile.getDataName()),
						LUtil.string2safeXMLLog(strXML)));
			}
			doc = LUtil.getXMLDocument(strXML);
			elRoot = doc == null ? null : doc.getDocumentElement();

			// With XPathConstants.NODE, the first matching component anywhere in the document is
			// used, in document order.
			elComponent = (Element) LUtil.getXPathResult(elRoot, "//component[@layoutUID='" + strComponentCID + "']",
					null, XPathConstants.NODE);
			if (elComponent == null) {
				if (logger != null && logger.isLogging(Level.WARNING)) {
					logger.log(Level.WARNING, "Could not find layout model");
				}
			} else {
				if (logger != null && logger.isLogging(Level.FINER)) {
					logger.log(Level.FINER, LUtil.logWrapCollapsible("Gets layout model has element", LUtil.string2safeXMLLog(elComponent == null ? "" : LUtil.formatXML(elComponent))));
				}
			}

			if (elComponent != null) {
				String strType;

				strType = (String) LUtil.getXPathResult(elComponent, "./@type", null, XPathConstants.STRING);

				// The type attribute selects the model class through the toolbox. If no model is
				// created, the method returns null.
				mod = toolbox.createLayoutModel(strType);
				if (logger != null && logger.isLogging(Level.FINER)) {
					logger.log(Level.FINER, "Created layout model from type " + strType + ": " + mod);
				}
				if (mod != null) {
					mod.setXML(toolbox, elComponent);
				}
			}
		} catch (Exception e) {
		}

		// Free
		doc = null;
		elRoot = null;
		elComponent = null;

		return mod;
	}

	/**
	 * Shared by every node that createTreeNode builds. It is null until setTranslator is called.
	 */
	public static ILayoutModelHumanTranslator getTranslator() {
		return mtranslator;
	}

	/**
	 * Gets the XML for a model
	 *
	 * @param data The model
	 * @return The XML
	 */
	public static String getXML(ILayoutTreeNode data) {
		// Builds a layoutItem root carrying treeType, with a layoutModel child carrying the model
		// type and the model's XML. Returns null if formatting fails.
		Document doc = LUtil.createXMLDocument();
		Element elItem = null;
		Element elModel = null;
		String strXML = null;

		// Tree item
		elItem = doc.createElement("layoutItem");
		elItem.setAttribute("treeType", data.getTreeType());

		// Model
		elModel = doc.createElement("layoutModel");
		elModel.setAttribute("type", data.getLayoutModel().getType());

		// Add XML
		elModel.appendChild(data.getLayoutModel().getXML(doc));
		elItem.appendChild(elModel);
		doc.appendChild(elItem);

		try {
			strXML = LUtil.formatXML(doc);
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		// Free
		doc = null;
		elItem = null;
		elModel = null;

		return strXML;
	}

	/**
	 * Parses one layout XML
	 *
	 * @param elRoot     The layout root element
	 * @param pageholder The page layout holder to parse into (all existing pages will be
	 *                   removed)
	 * @param toolbox    The toolbox to use for creating new models, the custom models
	 *                   should already be added to this toolbox (typically by using a
	 *                   special toolbox)
	 */
	public static void parseLayout(Element elRoot, LayoutPageHolder pageholder, LayoutToolbox toolbox) {
		NodeList lstPage = null;
		Element elPage = null;
		Element elTmp = null;
		ILayoutContainerModel pageCurrent = null;
		NodeList lstModel = null;

		// Pages are cleared first. Any page index that getPageAt does not return is created and
		// appended.
		pageholder.clearPages();

		// Get the pages
		try {
			// A null root or a failed XPath leaves lstPage null, so no pages are added and the
			// holder stays empty.
			lstPage = elRoot == null ? null : (NodeList) LUtil.getXPathResult(elRoot, "./pages/page", null, XPathConstants.NODESET);
		} catch (XPathExpressionException | IllegalArgumentException e) {
		}

		for (int iPage = 0, iPageM = (lstPage == null ? 0 : lstPage.getLength()); iPage < iPageM; iPage += 1) {
			elPage = (Element) lstPage.item(iPage);
			pageCurrent = pageholder.getPageAt(iPage);

			if (pageCurrent == null) {
				pageCurrent = pageholder.createPage();
				pageholder.addPage(pageCurrent);
			}

			// Get the components of the page
			try {
				lstModel = (NodeList) LUtil.getXPathResult(elPage, "./componentList/component", null, XPathConstants.NODESET);
			} catch (XPathExpressionException | IllegalArgumentException e) {
			}

			// Components are passed to the page's setXML in document order. A component that fails
			// is printed, and the rest still load.
			for (int i = 0, iM = lstModel == null ? 0 : (lstModel.getLength()); i < iM; i += 1) {
				elTmp = (Element) lstModel.item(i);
				try {
					pageCurrent.setXML(toolbox, elTmp);
				} catch (XPathExpressionException | IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}

		// Free
		elTmp = null;
		elPage = null;
		lstModel = null;
		lstPage = null;
	}

	public static void setTranslator(ILayoutModelHumanTranslator translator) {
		mtranslator = translator;
	}

	/**
	 * Updates size and location for a component given its model and preferred size.
	 *
	 * @param cmp The component
	 */
	public static void updateSizeAndLocation(ILayoutComponent cmp) {
		updateSizeAndLocation(cmp, 0);
	}

	/**
	 * Updates size and location for a component given its model and preferred size.
	 *
	 * @param cmp     The component to update
	 * @param iIndent Indentation level, increased when the parent container is updated
	 */
	public static void updateSizeAndLocation(ILayoutComponent cmp, int iIndent) {
		if (cmp == null)
			return;
		ILayoutModel mod = cmp.getLayoutModel();

		Rectangle rectCurrent = cmp.getLayoutBounds();
		// Sets the parent size used for right and bottom offsets. With no parent it is 100x100. A
		// parent with a "realDim" Dimension client property uses that size at 0,0. Otherwise the
		// parent's bounds are used.
		Rectangle rectParent = ((JComponent) cmp).getParent() == null ?
				new Rectangle(0, 0, 100, 100)
				: ((JComponent) ((JComponent) cmp).getParent()).getClientProperty("realDim") == null
				? ((JComponent) ((JComponent) cmp).getParent()).getBounds()
				: new Rectangle(0, 0, 
						((Dimension) ((JComponent) ((JComponent) cmp).getParent()).getClientProperty("realDim")).width,
						((Dimension) ((JComponent) ((JComponent) cmp).getParent()).getClientProperty("realDim")).height);
		Dimension dimPreferred = ((JComponent) cmp).getPreferredSize();
		Dimension dimMax = ((JComponent) cmp).getMaximumSize();
		Dimension dimMin = ((JComponent) cmp).getMinimumSize();
		Integer iX = mod == null ? null : mod.getX();
		Integer iY = mod == null ? null : mod.getY();
		Integer iW = mod == null ? null : mod.getW();
		Integer iH = mod == null ? null : mod.getH();
		Integer iTop = mod == null ? null : mod.getTop();
		Integer iLeft = mod == null ? null : mod.getLeft();
		Integer iBottom = mod == null ? null : mod.getBottom();
		Integer iRight = mod == null ? null : mod.getRight();
		// Without a model, rect stays null and no bounds are changed.
		Rectangle rect = mod == null ? null : new Rectangle();
		boolean fRTL = (mod != null && (mod.getTextDirection() == LayoutConstants.TEXTDIRECTION_RTL));
		ILayoutContainer cntTmp;

		// Right-to-left is only ever switched on here, never reset.
		if (fRTL) {
			((Component) cmp).setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		// The preferred size is clamped to the minimum first and the maximum second, so the
		// maximum wins when the two conflict.
		if (rect != null) {
			// Chk min/max
			if (dimMin != null) {
				dimPreferred.width = Math.max(dimMin.width, dimPreferred.width);
				dimPreferred.height = Math.max(dimMin.height, dimPreferred.height);
			}
			if (dimMax != null) {
				dimPreferred.width = Math.min(dimMax.width, dimPreferred.width);
				dimPreferred.height = Math.min(dimMax.height, dimPreferred.height);
			}

			// For x, the order is x, then left, then right measured from the parent width, else 0.
			// Example: parent width 400, right 10 and width 100 give x 290.
			rect.x = iX != null ? iX :
					(iLeft != null ? iLeft
							: (iRight != null ? rectParent.width - iRight - (iW != null ? iW : dimPreferred.width)
							: (0)));
			rect.y = iY != null ? iY :
					(iTop != null ? iTop
							: (iBottom != null ? rectParent.height - iBottom - (iH != null ? iH : dimPreferred.height)
							: (0)));
			// With no width but a right offset, the width stretches from x to the right offset.
			// Example: parent width 400, left 50 and right 10 give width 340.
			rect.width = iW != null ? iW : (iRight != null ? rectParent.width - iRight - rect.x : dimPreferred.width);
			rect.height = iH != null ? iH : (iBottom != null ? rectParent.height - iBottom - rect.y : dimPreferred.height);

			// Bounds are set only when they change. This also ends the upward recursion once a
			// parent's bounds stop changing.
			if (rect.x != rectCurrent.x || rect.y != rectCurrent.y || rect.width != rectCurrent.width
					|| rect.height != rectCurrent.height) {
				try {
					cmp.setLayoutBounds(rect, iX, iY, iW, iH);

					// Update the parent container
					cntTmp = LayoutUtil2.getLayoutContainer(cmp);
					if (cntTmp != null) {
						// The indent grows by 6 for each parent level it climbs.
						updateSizeAndLocation(cntTmp, iIndent + 6);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Free
		mod = null;
		rectCurrent = null;
		dimPreferred = null;
		iX = null;
		iY = null;
		iW = null;
		iH = null;
		iTop = null;
		iLeft = null;
		iBottom = null;
		iRight = null;
		rect = null;
	}
}
