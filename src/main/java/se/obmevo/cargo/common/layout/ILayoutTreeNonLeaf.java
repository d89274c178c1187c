package se.obmevo.cargo.common.layout;

/**
 * Defines a marker interface that can be used to indicate that this is a
 * non-leaf node, i.e. a container.
 * 
 *
 */
public interface ILayoutTreeNonLeaf {

}
