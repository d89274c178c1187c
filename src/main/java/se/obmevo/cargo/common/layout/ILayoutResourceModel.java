/*
 * Tags a layout model as a resource model, adding nothing beyond the ILayoutModel contract.
 */
package se.obmevo.cargo.common.layout;

public interface ILayoutResourceModel extends ILayoutModel {
	
}
