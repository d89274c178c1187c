package se.obmevo.cargo.system;

/**
 * A layout holder with several layout positions, each with its own stored and temporary layout.
 */
public interface ILayoutHolder2 extends ILayoutHolder
{
}
