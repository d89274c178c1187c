/*
 * Covers layout holders and a few view and source models. One listener records every set or
 * temporary layout change as a string, so the event order across two holders can be checked.
 * getCurrentLayoutXML is expected to return a temporary layout until a new permanent one is set
 * for that position. The second test checks that a palette re-reads its components when its layout
 * is replaced and that CargoDynamicSource keeps its setup through XML. The third checks that
 * copying a detail view group gives new child objects with new UIDs.
 */
package se.obmevo.cargo.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.obmevo.cargo.AllowEmptyJobOption;
import se.obmevo.core.SystemData;

/**
 * Layout holders and views.
 */
class LayoutHoldersTest
{
	@Test
	void holdersPassSetAndTemporaryLayoutsToListeners()
	{
		// Events are recorded in call order as "<holder class> set|temp <position> <xml>".
		List<String> lstEvent = new ArrayList<String>();
		LayoutXMLListener listener = new LayoutXMLListener()
		{
			@Override
			public void layoutXMLChanged(ILayoutHolder holder, String strLayoutPosition, String strXML)
			{
				lstEvent.add(holder.getClass().getSimpleName() + " set " + strLayoutPosition + " " + strXML);
			}

			@Override
			public void layoutXMLTemporaryChanged(ILayoutHolder holder, String strLayoutPosition, String strXML)
			{
				lstEvent.add(holder.getClass().getSimpleName() + " temp " + strLayoutPosition + " " + strXML);
			}
		};
		FieldViewModel field = new FieldViewModel();
		SaleswatchModel saleswatch = new SaleswatchModel(2);
		field.addXMLLayoutListener(listener);
		saleswatch.addXMLLayoutListener(listener);

		field.setLayoutXML("view", "<a/>");
		field.setTemporaryLayoutXML("view", "<b/>");
		assertEquals("<b/>", field.getCurrentLayoutXML("view"));
		// A permanent layout set after a temporary one becomes current, so "<c/>" replaces "<b/>".
		field.setLayoutXML("view", "<c/>");
		assertEquals("<c/>", field.getCurrentLayoutXML("view"));
		saleswatch.setLayoutXML(SaleswatchModel.LAYOUT_ID_RESULT_VIEW, "<r/>");
		saleswatch.setLayoutXML(SaleswatchModel.LAYOUT_ID_DETAIL_VIEW, "<d/>");
		saleswatch.setTemporaryLayoutXML(SaleswatchModel.LAYOUT_ID_DETAIL_VIEW, "<t/>");
		// A temporary layout overrides only its own position; the result view stays "<r/>".
		assertEquals("<t/>", saleswatch.getCurrentLayoutXML(SaleswatchModel.LAYOUT_ID_DETAIL_VIEW));
		assertEquals("<r/>", saleswatch.getCurrentLayoutXML(SaleswatchModel.LAYOUT_ID_RESULT_VIEW));
		// The saleswatch position constants show up in events as resultViewLayout and
		// detailViewLayout.
		assertEquals(List.of("FieldViewModel set view <a/>", "FieldViewModel temp view <b/>", "FieldViewModel set view <c/>",
			"SaleswatchModel set resultViewLayout <r/>", "SaleswatchModel set detailViewLayout <d/>", "SaleswatchModel temp detailViewLayout <t/>"), lstEvent);

		saleswatch.setAccessType("open");
		saleswatch.setLocaleID("sv_SE");
		saleswatch.setResultJobThumbnailURI("http://t");
		saleswatch.setResultJobPreviewURI("http://p");
		saleswatch.setResultJobDownloadURI("http://d");
		assertEquals("open", saleswatch.getAccessType());
		assertEquals("sv_SE", saleswatch.getLocaleID());
		assertEquals("http://t http://p http://d", saleswatch.getResultJobThumbnailURI() + " " + saleswatch.getResultJobPreviewURI() + " " + saleswatch.getResultJobDownloadURI());
	}

	@Test
	void paletteListsItsInputsAndSourceKeepsItsSetupThroughXML() throws Exception
	{
		ConnectProductionPalette palette = new ConnectProductionPalette();
		palette.setLayoutXML(null, "<layout><page><cargoInput cid=\"c1\"><parameter key=\"text\">Old</parameter></cargoInput></page></layout>");
		// Reads the components once, so the next setLayoutXML must replace an already built list.
		palette.getLayoutComponents();
		palette.setLayoutXML(null, "<layout><page><cargoInput cid=\"c2\"><parameter key=\"text\">Title</parameter></cargoInput>"
			+ "<label cid=\"l1\"/><cargoResource cid=\"r1\"><parameter key=\"text\">Logo</parameter></cargoResource></page></layout>");
		CargoDynamicSource source = new CargoDynamicSource(4);
		source.setAllowEmptyJobs(AllowEmptyJobOption.CONDITIONAL);
		source.setSearchFilterXML("<searchFilter><area id=\"1\"/></searchFilter>");

		// SystemData.parse picks the concrete class from the element, so the cast checks that the
		// type round-trips too.
		CargoDynamicSource sourceRead = (CargoDynamicSource)SystemData.parse(source.getXMLElementIgnore(null));

		// Only cargoInput and cargoResource nodes with a text parameter become components; the
		// label is skipped and c1 from the first layout is gone.
		assertEquals(List.of("c2 Title", "r1 Logo"), palette.getLayoutComponents().stream().map(pair -> pair.getCID() + " " + pair.getText()).toList());
		assertEquals(AllowEmptyJobOption.CONDITIONAL, sourceRead.getAllowEmptyJobs());
		assertEquals("<searchFilter><area id=\"1\"/></searchFilter>", sourceRead.getSearchFilterXML());
		assertEquals(source.getUID(), sourceRead.getUID());
	}

	@Test
	void detailViewGroupCopiesWithItsChildren()
	{
		DetailViewGroupModel group = new DetailViewGroupModel("Info");
		group.addChild(new DetailViewSingleDataOtherModel("Size", "12 MB", false, 1, false, false));
		group.addChild(new DetailViewSingleDataJobMetaModel("Client", true, null, true, 3, false, false));

		DetailViewGroupModel copy = (DetailViewGroupModel)group.copy();

		assertEquals("Info", copy.getName());
		assertEquals(2, copy.getChildCount());
		// A single-data child is named "Single data - " followed by its value.
		assertEquals("Single data - 12 MB", copy.getChildAt(0).getName());
		assertEquals(3, ((DetailViewSingleDataModel)copy.getChildAt(1)).getMaxLines());
		assertNotSame(group.getChildAt(0), copy.getChildAt(0));
		// The copied child gets a new UID instead of sharing the original's.
		assertNotEquals(((DetailViewSingleDataModel)group.getChildAt(1)).getUID(), ((DetailViewSingleDataModel)copy.getChildAt(1)).getUID());
	}
}
