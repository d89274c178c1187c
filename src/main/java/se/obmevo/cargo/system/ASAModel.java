package se.obmevo.cargo.system;

import java.util.List;

import se.obmevo.core.ITreeSetupNode;

/**
 * Base interface for AA Search and Sort model implementation
 *
 */
public interface ASAModel extends ITreeSetupNode
{
	/**
	 * Return a list of child models.
	 * @return A list of child models.
	 */
	List<ASAModel> getChildren();

	/**
	 * Return the child of this model at given index
	 * @param iChildIndex The index to retrieve the child from.
	 * @return The child at the specified index.
	 */
	@Override
	ASAModel getChildAt(int iChildIndex);
}
