package se.obmevo.cargo;

import java.util.HashMap;

/**
 * The unsorted (version 1) meta values of a file by key.
 */
public class FileMetaStringMap<K, V> extends HashMap<K, V>
{
	private static final long serialVersionUID = 1L;
}
