package se.obmevo.cargo.common.layout.react;

/**
 * Root grid of a layout. isDeletable() always returns false, whatever the grid contains.
 */
public class LReactRootGridModel extends LReactGridModel {
	
	private static final long serialVersionUID = 1L;

	public LReactRootGridModel() {
		super();
	}
	
	public LReactRootGridModel(int iRows, int iCols) {
		super(iRows, iCols);
	}

	@Override
	public boolean isDeletable() {
		// we don't want to annihilate the root component
		return false;
	}
	
}
