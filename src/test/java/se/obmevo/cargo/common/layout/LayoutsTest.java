/*
 * Checks the React layout models in three ways. A document of pages is written to XML and parsed
 * back. The JSON for a React client is built with its macros resolved from the job, the file and
 * the given maps. A grid is turned into a tree of row, cell and component nodes. A shared toolbox
 * creates models through ReactToolbox and builds no Swing components. createPage builds one fixed
 * page that both the XML test and the JSON test index into by position, and getLayoutXML wraps
 * pages in the layout, pages, page and componentList structure that parseLayout reads. The holder
 * test also covers copying, lookup by layout UID through a profile, and which page stays selected.
 */
package se.obmevo.cargo.common.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.common.PreflightCheck;
import se.obmevo.cargo.common.PreflightType;
import se.obmevo.cargo.common.layout.react.ALReactPreflightCheck;
import se.obmevo.cargo.common.layout.react.ALReactPreflightCheckComparison;
import se.obmevo.cargo.common.layout.react.ALReactPreflightType;
import se.obmevo.cargo.common.layout.react.LReactButtonModel;
import se.obmevo.cargo.common.layout.react.LReactCheckboxModel;
import se.obmevo.cargo.common.layout.react.LReactForEachJobModel;
import se.obmevo.cargo.common.layout.react.LReactGridModel;
import se.obmevo.cargo.common.layout.react.LReactLabelModel;
import se.obmevo.cargo.common.layout.react.LReactPreflightTypeImage;
import se.obmevo.cargo.common.layout.react.LReactRootContainerManager;
import se.obmevo.cargo.common.layout.react.LReactSelectModel;
import se.obmevo.cargo.common.layout.react.LReactSelectOption;
import se.obmevo.cargo.common.layout.react.LReactUploadModel;
import se.obmevo.cargo.common.layout.react.ReactToolbox;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.MetadataModel;
import se.obmevo.cargo.system.Profile;
import se.obmevo.core.LUtil;

/**
 * Layout XML, layout JSON, layout tree.
 */
class LayoutsTest
{
	/**
	 * The toolbox a React caller hands in.
	 */
	static final LayoutToolbox TOOLBOX = new LayoutToolbox()
	{
		// Only model creation does work here: it hands the type name to ReactToolbox.
		@Override
		public ILayoutModel createLayoutModel(String strType)
		{
			return ReactToolbox.createLayoutModel(strType);
		}

		@Override
		public ILayoutComponent createComponent(ILayoutModel mod)
		{
			// No components, panes or layouts are built; the toolbox serves models only.
			return null;
		}

		@Override
		public ILayoutComponent createComponent(String strType)
		{
			return null;
		}

		@Override
		public List<ILayoutPropertyPane> getPropertyPanes(ILayoutModel mod)
		{
			return null;
		}

		@Override
		public boolean isFlowLayout()
		{
			return false;
		}

		@Override
		public boolean isLayoutVersionSupported(int iVersion)
		{
			// Every layout version is accepted, so parsing goes ahead whatever the document holds.
			return true;
		}

		@Override
		public void setLayout(ILayoutContainer parent, JComponent comp)
		{
		}
	};

	/**
	 * A page: a root grid holding a label, a text field, a select with two options, a checkbox and an upload with an image preflight check.
	 */
	static ILayoutContainerModel createPage(String strTitle)
	{
		ILayoutContainerModel page = new LReactRootContainerManager().createLayoutRootContainer();
		// The root container is a grid, and every model of the page goes into its cell at row 0,
		// column 0.
		ALayoutCellModel cell = ((LReactGridModel)page).getCellData(0, 0);
		LReactLabelModel label = (LReactLabelModel)ReactToolbox.createLayoutModel("label");
		label.setText(strTitle);
		// The style is a key/value list whose value is the macro %BUCKET:color%; in the JSON test
		// this resolves from the bucket map to red.
		label.setParameter("css.style", "<dynamicDataList><dynamicRow><keyValueRow><key>color</key><value>%BUCKET:color%</value></keyValueRow></dynamicRow></dynamicDataList>", true);
		LReactSelectModel select = (LReactSelectModel)ReactToolbox.createLayoutModel("select");
		for (String str : Arrays.asList("A4", "A5"))
		{
			LReactSelectOption option = new LReactSelectOption();
			option.setInitialValue(str);
			// Each option shows its upper-case name as the initial value, for example "A4", and
			// carries the lower-case value "a4".
			option.setValue(str.toLowerCase());
			select.addOption(option);
		}
		LReactCheckboxModel checkbox = (LReactCheckboxModel)ReactToolbox.createLayoutModel("checkbox");
		checkbox.setText("Proof");
		LReactUploadModel upload = (LReactUploadModel)ReactToolbox.createLayoutModel("upload");
		upload.setPreflightActive(true);
		// An image preflight type that takes jpg and png gets a file size comparison check with
		// the value 5, and is added to the upload.
		LReactPreflightTypeImage image = (LReactPreflightTypeImage)ALReactPreflightType.getType(PreflightType.IMAGE);
		image.setFileTypes("jpg,png");
		ALReactPreflightCheckComparison check = (ALReactPreflightCheckComparison)ALReactPreflightCheck.getType(PreflightCheck.PREFLIGHT_CHECK_FILE_SIZE);
		check.setValue("5");
		image.addPreflightCheck(check);
		upload.addPreflightType(image);
		// The children are added in a fixed order (label, text, select, checkbox, upload), and the
		// tests read them by index 0 to 4.
		cell.addChild(label);
		cell.addChild(ReactToolbox.createLayoutModel("text"));
		cell.addChild(select);
		cell.addChild(checkbox);
		cell.addChild(upload);
		return page;
	}

	static String getLayoutXML(List<ILayoutContainerModel> lstPage) throws Exception
	{
		Document doc = LUtil.getEmptyDocument("layout");
		Element elPages = (Element)doc.getDocumentElement().appendChild(doc.createElement("pages"));
		for (ILayoutContainerModel page : lstPage)
		{
			// Each page's XML sits in its own page and componentList elements under pages.
			elPages.appendChild(doc.createElement("page")).appendChild(doc.createElement("componentList")).appendChild(page.getXML(doc));
		}
		// The XML is formatted, so a second write of the same models can be compared as a string.
		return LUtil.formatXML(doc);
	}

	static List<ILayoutModel> getCellModels(ILayoutContainerModel page)
	{
		// Gives the models held in cell (0, 0) of the page's root grid.
		return ((LReactGridModel)page).getCellData(0, 0).getChildren();
	}

	@Test
	void layoutDocumentReadsBackToTheSameModels() throws Exception
	{
		String strXML = getLayoutXML(Arrays.asList(createPage("Order"), createPage("Proof")));
		LayoutPageHolder holder = new LayoutPageHolder(new LReactRootContainerManager());

		// Parsing fills the holder with one page for each page element, using the toolbox to
		// create models.
		LayoutUtil2.parseLayout(LUtil.string2Element(strXML), holder, TOOLBOX);

		assertEquals(2, holder.getPageCount());
		// Page 1 is the one built with the title "Proof".
		List<ILayoutModel> lstModel = getCellModels(holder.getPageAt(1));
		assertEquals(Arrays.asList("label", "text", "select", "checkbox", "upload"), lstModel.stream().map(ILayoutModel::getType).toList());
		assertEquals("Proof", ((LReactLabelModel)lstModel.get(0)).getText());
		assertEquals("a5", ((LReactSelectModel)lstModel.get(2)).getOptions().get(1).getValue());
		LReactPreflightTypeImage image = (LReactPreflightTypeImage)((LReactUploadModel)lstModel.get(4)).getPreflightTypes().get(0);
		assertEquals("5", ((ALReactPreflightCheckComparison)image.getPreflightChecks().get(0)).getValue());
		String strXMLRead = getLayoutXML(holder.getPages());
		// Writing the parsed pages again gives the same string, so nothing is lost in the round
		// trip.
		assertEquals(strXML, strXMLRead);

		ILayoutModel modCopy = lstModel.get(2).copy();
		assertEquals(2, ((LReactSelectModel)modCopy).getOptions().size());
		// The copy keeps both options but gets a new layout UID.
		assertTrue(!modCopy.getLayoutUID().equals(lstModel.get(2).getLayoutUID()));

		Profile profile = new Profile(1, null);
		profile.setLayoutXML("", strXML);
		// The profile holds the layout XML, and a lookup by the select's UID finds a model with
		// the same UID and both options.
		ILayoutModel modFound = LayoutUtil2.getProfileLayoutModel(profile, lstModel.get(2).getLayoutUID(), TOOLBOX, null);
		assertEquals(lstModel.get(2).getLayoutUID(), modFound.getLayoutUID());
		assertEquals(2, ((LReactSelectModel)modFound).getOptions().size());

		String strItem = LayoutUtil2.getXML(LayoutUtil2.createTreeNode(lstModel.get(0)));
		// A model's tree node is written as a layoutItem of tree type component that wraps the
		// model's own XML.
		assertTrue(strItem.startsWith("<layoutItem treeType=\"component\"><layoutModel type=\"label\"><component"), strItem);

		// The selected page stays selected when a page before it goes
		ILayoutContainerModel pageProof = holder.getPageAt(1);
		// The new page is added after the two pages; removing page 0 shifts pageProof to a lower
		// index, but it stays the current page.
		holder.addPage(holder.createPage());
		holder.setCurrentPage(pageProof);
		holder.removePage(0);
		assertEquals(pageProof, holder.getCurrentPage());
	}

	@Test
	void reactJSONResolvesMacrosFromTheContext() throws Exception
	{
		MetadataModel meta = new MetadataModel(9);
		meta.setDataName("Size");
		// Metadata 9 is named "Size" and registered, so %META:Size% resolves by name to each job's
		// value for metadata 9.
		CargoUtil.setSystemData("Cargo.metadata", Arrays.asList(meta));
		Job job = new Job(7, true, false, -1, 0);
		job.setMetaValue(9, "1/2");
		Job job2 = new Job(8, true, false, -1, 0);
		job2.setMetaValue(9, "1/4");
		CargoFile file = new CargoFile();
		file.setFileName("ad.final.pdf");
		Map<String, Object> mapBucket = new HashMap<String, Object>();
		mapBucket.put("color", "red");
		// %META:Customer% takes Acme from the map, %F% gives the file name without its extension,
		// "ad.final", and %E% gives ".pdf"; %UNKNOWN% and the lone "100%" are left as they are.
		ILayoutContainerModel page = createPage("%META:Customer%: %F% (%E%) %UNKNOWN% 100%");
		LReactForEachJobModel forEach = (LReactForEachJobModel)ReactToolbox.createLayoutModel("forEachJob");
		LReactLabelModel label = (LReactLabelModel)ReactToolbox.createLayoutModel("label");
		label.setText("%META:Size%");
		forEach.getCellData(0, 0).addChild(label);
		((LReactGridModel)page).getCellData(0, 0).addChild(forEach);

		// Passed in: the current job, the file, the jobs for forEachJob, the macro map with
		// Customer and the bucket map; the other arguments are null.
		JSONObject json = ((ALayoutModel)page).toJSON(job, file, Arrays.asList(job, job2), null, Map.of("Customer", "Acme"), mapBucket, null, null);

		// The path rows[0].columns[0].components mirrors the grid's cell (0, 0).
		JSONArray jsonCell = json.getJSONArray("rows").getJSONObject(0).getJSONArray("columns").getJSONObject(0).getJSONArray("components");
		assertEquals("Acme: ad.final (.pdf) %UNKNOWN% 100%", jsonCell.getJSONObject(0).getString("text"));
		assertEquals("red", jsonCell.getJSONObject(0).getJSONObject("settings").getJSONObject("style").getString("color"));
		assertEquals("a4", jsonCell.getJSONObject(2).getJSONArray("options").getJSONObject(0).getString("value"));
		JSONObject jsonImage = jsonCell.getJSONObject(4).getJSONArray("preflightTypes").getJSONObject(0);
		assertEquals("preflight.image", jsonImage.getString("type"));
		assertEquals("5", jsonImage.getJSONObject("preflightSetup").getJSONArray("preflightChecks").getJSONObject(0).getJSONObject("checkSetup").getString("value"));
		// forEachJob is the sixth component, index 5, and has one item per job in the list; each
		// item carries its cargoJobID and components resolved against that job, so the sizes are
		// 1/2 and 1/4.
		JSONArray jsonItems = jsonCell.getJSONObject(5).getJSONArray("items");
		assertEquals(2, jsonItems.length());
		assertEquals(8, jsonItems.getJSONObject(1).getInt("cargoJobID"));
		assertEquals("1/4", jsonItems.getJSONObject(1).getJSONArray("components").getJSONObject(0).getString("text"));
		assertEquals("1/2", jsonItems.getJSONObject(0).getJSONArray("components").getJSONObject(0).getString("text"));

		// Length limits of a text field and a button's variant
		ALayoutModel text = (ALayoutModel)ReactToolbox.createLayoutModel("text");
		text.setParameter("minLength", "3");
		text.setParameter("maxLength", "5");
		// A minimum length of 3 and a maximum of 5 become a regex: "ab" is too short, "abcde" fits
		// and "abcdef" is too long.
		Pattern pattern = Pattern.compile(text.toJSON(job, file, null, null, null, null, null, null).getString("pattern"));
		assertEquals(Arrays.asList(false, true, false), Arrays.asList("ab", "abcde", "abcdef").stream().map(str -> pattern.matcher(str).matches()).toList());
		ALayoutModel button = (ALayoutModel)ReactToolbox.createLayoutModel("button");
		button.setParameter(LReactButtonModel.PROP_VARIANT, "outlined");
		// The button variant set through PROP_VARIANT is written to the JSON as styleVariant.
		assertEquals("outlined", button.toJSON(job, file, null, null, null, null, null, null).getString("styleVariant"));
	}

	@Test
	void gridBecomesATreeOfRowsAndCells()
	{
		LReactGridModel grid = (LReactGridModel)ReactToolbox.createLayoutModel("grid");
		// Adding a label to cell (1, 0) gives the grid a second row.
		grid.getCellData(1, 0).addChild(ReactToolbox.createLayoutModel("label"));

		ILayoutTreeNode node = LayoutUtil2.createTreeNode(grid);

		assertEquals("grid", node.getTreeType());
		// The grid node has two row nodes; row 1 has two cell nodes, and the label sits in the
		// first one.
		assertEquals(2, node.getChildCount());
		ILayoutTreeNode nodeRow = (ILayoutTreeNode)node.getChildAt(1);
		assertEquals("gridRow", nodeRow.getTreeType());
		assertEquals(2, nodeRow.getChildCount());
		ILayoutTreeNode nodeCell = (ILayoutTreeNode)nodeRow.getChildAt(0);
		assertEquals("gridCell", nodeCell.getTreeType());
		assertEquals("component", ((ILayoutTreeNode)nodeCell.getChildAt(0)).getTreeType());
		assertEquals(node, nodeRow.getParent());

		// copyForDnDMove copies the cell deeply: the copy's child is a new node, and its parent is
		// the copy.
		ILayoutTreeNode nodeCopy = ((ALayoutTreeNode)nodeCell).copyForDnDMove();
		assertEquals("gridCell", nodeCopy.getTreeType());
		assertEquals(1, nodeCopy.getChildCount());
		assertTrue(nodeCopy.getChildAt(0) != nodeCell.getChildAt(0));
		assertEquals(nodeCopy, nodeCopy.getChildAt(0).getParent());
	}
}
