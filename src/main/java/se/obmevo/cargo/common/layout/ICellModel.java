package se.obmevo.cargo.common.layout;

/**
 * This is just a base marker interface, all real cell-implementations allow
 * inserting of children (that's why they extend ILayoutCointainerModel) but can
 * themself not be deleted or DnD'ed (that's the purpose why this class exists:
 * allowing of children without allowing deleting or DnD of the model)
 *
 */
public interface ICellModel extends ILayoutContainerModel
	{
	}
