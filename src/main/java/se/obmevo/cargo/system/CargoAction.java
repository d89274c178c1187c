package se.obmevo.cargo.system;

import java.util.UUID;

import se.obmevo.core.ITreeSetupNode;

/**
 * An action of a CargoActionSet: a leaf of the action tree.
 */
public class CargoAction extends AASAModel
{
	static final long serialVersionUID = 1L;

	public CargoAction()
	{
		this(-1, UUID.randomUUID().toString());
	}

	/**
	 * @param iID The ID of the CargoAction
	 * @param strUID The unique ID of the CargoAction
	 */
	public CargoAction(int iID, String strUID)
	{
		super(iID, strUID);
	}

	public boolean canHaveChild(ITreeSetupNode child)
	{
		return false;
	}

	@Override
	public boolean canHaveChildren()
	{
		return false;
	}

	@Override
	public String getTreeType()
	{
		return "action";
	}
}
