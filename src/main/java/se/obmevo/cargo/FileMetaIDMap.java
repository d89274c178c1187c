package se.obmevo.cargo;

import java.util.TreeMap;

/**
 * The meta values of a file by meta ID.
 */
public class FileMetaIDMap<K, V> extends TreeMap<K, V>
{
	private static final long serialVersionUID = 1L;
}
