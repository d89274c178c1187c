/*
 * Tree node contract for detail view entries, narrowing child access to DetailViewModel and adding
 * a display name.
 */
package se.obmevo.cargo.system;

import java.util.List;

import se.obmevo.core.ITreeSetupNode;

public interface DetailViewModel extends ITreeSetupNode {

	@Override
	DetailViewModel getChildAt(int iIndex);

	List<DetailViewModel> getChildren();

	String getName();
}
