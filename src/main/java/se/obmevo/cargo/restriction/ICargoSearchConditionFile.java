package se.obmevo.cargo.restriction;

/**
 * Marks a search condition that applies on file level only, its job level check is always IGNORED.<br>
 */
public interface ICargoSearchConditionFile {
}
