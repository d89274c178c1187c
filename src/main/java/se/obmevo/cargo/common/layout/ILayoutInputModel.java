package se.obmevo.cargo.common.layout;

/**
 * Defines an input component model.
 * 
 * 
 */
public interface ILayoutInputModel extends ILayoutModel {

}
