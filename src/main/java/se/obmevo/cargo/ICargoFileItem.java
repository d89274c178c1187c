package se.obmevo.cargo;

import se.obmevo.IFileItem;

/**
 * A file item of Cargo: a local file, a Cargo file, or a file in a Dropbox app.
 */
public interface ICargoFileItem extends IFileItem
{
	/**
	 * @return The ID of the Dropbox app the file is in, or -1 (0 for a Cargo file not in Dropbox).
	 */
	public int getDropboxAppID();
}
