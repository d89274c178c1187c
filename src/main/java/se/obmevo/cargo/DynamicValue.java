package se.obmevo.cargo;

import java.io.Serializable;

/**
 * A value shown for a server process (see ServerProcess.updateDynamicValues).
 */
public class DynamicValue implements Serializable
{
	private static final long serialVersionUID = 1L;
}
