package se.obmevo.cargo;

import java.util.TreeMap;

/**
 * The meta values of a job by meta ID.
 */
public class JobMetaIDMap<K, V> extends TreeMap<K, V>
{
	private static final long serialVersionUID = 1L;
}
