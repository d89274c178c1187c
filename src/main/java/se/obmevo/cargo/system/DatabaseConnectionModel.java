/*
 * Gives configured database connections their own serializable type, adding nothing to SystemData
 * but a serial version.
 */
package se.obmevo.cargo.system;

import java.io.Serializable;

import se.obmevo.core.SystemData;

/**
 * A configured database connection.
 */
public class DatabaseConnectionModel extends SystemData implements Serializable
{
	private static final long serialVersionUID = 1L;
}
