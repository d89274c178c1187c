/*
 * Loads a production setup XML that has every section into ProductionModel, checks the getter for
 * each section, then copies the model. Before loading, the %PALETTE% placeholder is replaced with
 * a serialized ConnectProductionPalette, so nested system data must be parsed as well. Path
 * getters split full server paths or destination elements into root folder, routing folder and
 * file name. The copy is expected to get new search UIDs while keeping titles, and to leave the
 * original model untouched.
 */
package se.obmevo.cargo.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import se.obmevo.core.LUtil;

/**
 * Production setup.
 */
class ProductionSetupTest
{
	/**
	 * Sections cover the digital filter, the primary and secondary search palettes, other
	 * palettes, open and close action trees, print and digital production with proof and
	 * save-as-ready, sizes, path mapping and general actions. %META:Channel%, %U% and %F% are kept
	 * as literal text.
	 */
	static final String SETUP = "<productionSetup><connectProduction>"
		+ "<digitalFilter>%META:Channel%</digitalFilter>"
		+ "<primarySearchPalette><searchResultSetup searchID=\"s1\"><searchPalette id=\"21\"/><resultPalette><paletteTitle>Ads</paletteTitle>"
		+ "<resultColumnSetup><columns><column key=\"jobID\"><title>Job</title></column><column key=\"status\"><title>Status</title></column></columns></resultColumnSetup>"
		+ "</resultPalette></searchResultSetup></primarySearchPalette>"
		+ "<secondarySearchPaletteList><list><searchResultSetup searchID=\"s2\"><title>Files</title><searchItem id=\"22\"/>"
		+ "<resultColumnSetup><columns><column key=\"fileName\"/></columns></resultColumnSetup></searchResultSetup></list></secondarySearchPaletteList>"
		+ "<otherPalettes><paletteItem>%PALETTE%</paletteItem></otherPalettes>"
		+ "<openCloseSetup><setup><actionSetOpen><root><filteredAction type=\"actionSet\"><actionset id=\"31\"/></filteredAction></root></actionSetOpen>"
		+ "<actionSetClose><root><filteredAction type=\"filter\"><filter id=\"2\"/><childrenList><child><filteredAction type=\"actionSet\"><actionset id=\"32\"/></filteredAction></child></childrenList></filteredAction></root></actionSetClose></setup></openCloseSetup>"
		+ "<printProductionSetup proofEnabled=\"true\" saveAsReadyEnabled=\"false\"><productionPrintProdSetup><width>210</width><height>297</height>"
		+ "<serverPathDoc>/print/docs/%U%.indd</serverPathDoc>"
		+ "<serverReadyPDF><destination><root>/print/ready</root><routing>%U%</routing><filename>%F%.pdf</filename></destination></serverReadyPDF>"
		+ "<serverPathProofPDF>/print/proof/%F%_proof.pdf</serverPathProofPDF><serverPathJobDnD>/print/dnd</serverPathJobDnD></productionPrintProdSetup>"
		+ "<proofSetup><proofData><paletteTitle>Send proof</paletteTitle><proofLayout><layout><pages/></layout></proofLayout><cargoOutsideFirewall>proofs.example.com</cargoOutsideFirewall>"
		+ "<actionSet><root><filteredAction type=\"actionSet\"><actionset id=\"41\"/></filteredAction></root></actionSet>"
		+ "<thumbnailPreviewSetup overrideGeneral=\"true\"><thumbnailSetup><thumb size=\"200\"/></thumbnailSetup></thumbnailPreviewSetup></proofData></proofSetup>"
		+ "<saveAsReadySetup><saveAsReadyData><menuTitle>Ready</menuTitle></saveAsReadyData></saveAsReadySetup></printProductionSetup>"
		+ "<digitalProductionSetup proofEnabled=\"false\"><productionDigitalProdSetup>"
		+ "<serverDoc><destination><root>/web</root><routing>%U%</routing><filename>%F%.html</filename></destination></serverDoc></productionDigitalProdSetup>"
		+ "<sizeSetup><filteredSizeSetup defaultFormatID=\"f1\" defaultDensityList=\"1;1.5;2\" defaultWidth=\"300\" defaultHeight=\"250\" defaultIM1=\"-resize 300\" defaultIM1_5=\"\" defaultIM2=\"\">"
		+ "<root><filteredSize type=\"size\"><sizeItem name=\"MPU\" formatID=\"f1\" w=\"300\" h=\"250\" d=\"1;2\" im1=\"\" im1_5=\"\" im2=\"\"/></filteredSize></root></filteredSizeSetup></sizeSetup>"
		+ "</digitalProductionSetup>"
		+ "<miscSetup><productionMiscSetup><pathMapping><dynamicDataList><dynamicRow><pathMapItem><serverPath>/print</serverPath><clientPathOSX>/Volumes/print</clientPathOSX><clientPathWIN>P:</clientPathWIN></pathMapItem></dynamicRow></dynamicDataList></pathMapping></productionMiscSetup></miscSetup>"
		+ "<actionSetup><connectProductionActionSetup><actionSet><root><filteredAction type=\"actionSet\"><actionset id=\"51\"/></filteredAction></root></actionSet></connectProductionActionSetup></actionSetup>"
		+ "</connectProduction></productionSetup>";

	@Test
	void productionSetupGivesItsSettings() throws Exception
	{
		ConnectProductionPalette palette = new ConnectProductionPalette(6, "p6");
		palette.setDataName("Prices");
		ProductionModel model = new ProductionModel(1);
		model.setProductionSetup(SETUP.replace("%PALETTE%", LUtil.formatXML(palette.getXMLElementIgnore(null))));

		// Search UIDs come from the searchID attributes.
		assertEquals("s1", model.getInternalPrimarySearchUID());
		assertEquals(Arrays.asList("s2"), model.getInternalSecondarySearchUIDs());
		assertEquals("Ads", model.getProductionPrimarySearchTitle());
		// The primary source ID comes from searchPalette id and the secondary one from searchItem
		// id.
		assertEquals(21, model.getProductionPrimarySearchCargoSourceID());
		assertEquals(22, model.getProductionSearchCargoSourceID("s2"));
		// Each column is a map of its key attribute plus the texts of its child elements; column 1
		// of s1 has the title Status.
		assertEquals("Status", model.getSearchResultColumns("s1").get(1).get("title"));
		assertEquals("fileName", model.getSearchResultColumns("s2").get(0).get("key"));
		assertEquals("%META:Channel%", model.getDigitalFilter().toString());
		assertEquals("210", model.getPrintProductionWidth().toString());
		// "/print/docs/%U%.indd" is split at the last slash into the root folder "/print/docs" and
		// the file name "%U%.indd".
		assertEquals("/print/docs", model.getPrintProductionPathDocRootFolder().toString());
		assertEquals("%U%.indd", model.getPrintProductionPathDocFileName().toString());
		// For a destination element, the routing folder comes from its routing child.
		assertEquals("%U%", model.getPrintProductionPathProductionReadyDocumentRoutingFolder().toString());
		assertEquals("%F%_proof.pdf", model.getPrintProductionPathProofDocumentFileName().toString());
		assertEquals("/web", model.getDigitalProductionPathDocRootFolder().toString());
		assertEquals("%F%.html", model.getDigitalProductionPathDocFileName().toString());
		assertEquals("300", model.getDigitalProductionDefaultWidth().toString());
		// "1;1.5;2" is split on ";" and parsed into doubles.
		assertEquals(Arrays.asList(1d, 1.5d, 2d), model.getDigitalProductionDefaultDensityList());
		assertEquals("MPU", ((FormatModel)model.getDigitalProductionSizeList().get(0)).getName());
		assertEquals(31, ((FilteredActionActionSetModel)model.getProductionDocOpenedFilterActionList().get(0)).getActionSetID());
		// The close tree has a filter node at the root, with action set 32 as its first child.
		assertEquals(32, ((FilteredActionActionSetModel)model.getProductionDocClosedFilterActionList().get(0).getChildAt(0)).getActionSetID());
		assertEquals(51, ((FilteredActionActionSetModel)model.getProductionFilterActionList().get(0)).getActionSetID());
		assertEquals("Prices", model.getProductionOtherPalettes().get(0).getDataName());
		// Each path mapping row is a map keyed by its element names.
		assertEquals("P:", model.getProductionPathMapping().get(0).get("clientPathWIN"));
		// The flags come from the proofEnabled and saveAsReadyEnabled attributes of the print and
		// digital setups.
		assertTrue(model.isPrintProofEnabled());
		assertFalse(model.isPrintSaveAsReadyEnabled());
		assertFalse(model.isDigitalProofEnabled());
		assertEquals("Send proof", model.getPrintProductionProofDialogTitle());
		// The proof layout and the thumbnail setup are returned as the inner XML of their wrapper
		// elements.
		assertEquals("<layout><pages/></layout>", model.getPrintProductionProofDialogLayoutXML());
		assertEquals("proofs.example.com", model.getPrintProductionProofOutsideFirewallServer());
		assertEquals("<thumb size=\"200\"/>", model.getPrintProductionProofThumbnailSetup());
		assertEquals(41, ((FilteredActionActionSetModel)model.getPrintProductionProofFilterActionList().get(0)).getActionSetID());
		assertEquals("Ready", model.getPrintProductionSaveAsReadyDialogTitle());

		// The copy gets new search UIDs but keeps titles; the original keeps "s1".
		ProductionModel modelCopy = (ProductionModel)model.copy(2);
		assertNotEquals("s1", modelCopy.getInternalPrimarySearchUID());
		assertEquals("Ads", modelCopy.getProductionPrimarySearchTitle());
		assertEquals("s1", model.getInternalPrimarySearchUID());
	}
}
