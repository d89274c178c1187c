/*
 * Tree node contract for the filter and format tree, narrowing child access to FilteredModel.
 */
package se.obmevo.cargo.system;

import java.util.List;

import se.obmevo.core.ITreeSetupNode;

public interface FilteredModel extends ITreeSetupNode {

	@Override
	FilteredModel getChildAt(int iIndex);

	List<FilteredModel> getChildren();
}
