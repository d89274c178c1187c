/*
 * Checks that action trees, filtered action lists, format filters and the extra fields of an
 * action set come back unchanged after being written to XML and read again. Each part builds a
 * small model, writes it, parses the output and compares either the rewritten XML or the values
 * read back. Actions 11 and 12 and action set 5 are registered as system data before the first
 * round trip.
 */
package se.obmevo.cargo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import se.obmevo.cargo.system.CargoAction;
import se.obmevo.cargo.system.CargoActionSet;
import se.obmevo.cargo.system.FilteredActionActionSetModel;
import se.obmevo.cargo.system.FilteredActionFilterModel;
import se.obmevo.cargo.system.FilteredModel;
import se.obmevo.cargo.system.FormatFilterModel;
import se.obmevo.cargo.system.FormatModel;
import se.obmevo.core.LUtil;
import se.obmevo.core.SystemData;

/**
 * Action trees.
 */
class ActionTreesTest
{
	@Test
	void treesSurviveTheirXML() throws Exception
	{
		CargoActionSet set = new CargoActionSet(5, null);
		set.addChild(new CargoAction(11, null));
		set.addChild(new CargoAction(12, null));
		// The registered lists hold the same IDs as the tree built above: set 5 with actions 11
		// and 12.
		CargoUtil.setSystemData("Cargo.action", List.of(new CargoAction(11, null), new CargoAction(12, null)));
		CargoUtil.setSystemData("Cargo.actionSet", List.of(new CargoActionSet(5, null)));

		String strXML = ASAUtil.getXML(set);
		assertEquals(strXML, ASAUtil.getXML(ASAUtil.parseXML(LUtil.string2Element(strXML))));

		FilteredActionFilterModel filter = new FilteredActionFilterModel(3);
		filter.addChild(new FilteredActionActionSetModel(5));
		filter.addChild(new FilteredActionActionSetModel(6));
		strXML = FilteredActionUtil.getXML(filter);
		// parseList is given a list element, so the XML of the single filter is wrapped in a
		// filteredActions root before it is parsed.
		List<FilteredModel> lst = FilteredActionUtil.parseList(LUtil.string2Element("<filteredActions>" + strXML + "</filteredActions>"));
		assertEquals(strXML, FilteredActionUtil.getXML(lst.get(0)));
		// The unique IDs are the action set IDs of the two children, 5 and 6; the filter's own ID
		// 3 is not among them.
		assertEquals(Set.of(5, 6), FilteredActionUtil.getAllUniqueActionIDs(lst));

		FormatFilterModel filterSize = new FormatFilterModel(4);
		filterSize.addChild(new FormatModel().setName("Banner").setWidth("980").setHeight("240"));
		Element el = FilteredSizeUtil.getXML(filterSize);
		// Both sides go through formatXML, so the two elements are compared as text printed in the
		// same way.
		assertEquals(LUtil.formatXML(el), LUtil.formatXML(FilteredSizeUtil.getXML(FilteredSizeUtil.parseXML(el))));

		set.setActionRequiredFields(List.of("orderID", "customer"));
		set.setInitialBucketXML("<bucketData><width>980</width><mode>proof</mode></bucketData>");
		// The set is written with getXMLElementIgnore(null), read through SystemData.parse and
		// cast back to an action set.
		CargoActionSet setRead = (CargoActionSet)SystemData.parse(set.getXMLElementIgnore(null));
		assertEquals(List.of("orderID", "customer"), setRead.getActionRequiredFields());
		// Each row of the initial bucket XML becomes "key=value"; the two children of bucketData
		// come back in document order as width=980 and mode=proof.
		assertEquals(List.of("width=980", "mode=proof"), LUtil.getDynamicRowElements(LUtil.string2Element(setRead.getInitialBucketXML())).stream()
			.map(row -> row.getElementsByTagName("key").item(0).getTextContent() + "=" + row.getElementsByTagName("value").item(0).getTextContent()).toList());
	}
}
