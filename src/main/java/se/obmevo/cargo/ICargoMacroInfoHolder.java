package se.obmevo.cargo;

/**
 * Holds what the macros of a MacroPreformat are expanded with.
 */
public interface ICargoMacroInfoHolder
{
}
