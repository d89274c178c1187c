package se.obmevo;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * a file, local or in the cloud, with its copies to other names and parents.
 */

import java.io.File;
import java.io.Serializable;

public interface IFileItem extends Serializable
{
	public IFileItem appendFileName(String strFileName);

	public IFileItem copyWithFileName(String strName);

	public IFileItem copyWithParent();

	public IFileItem copyWithParentFilePath(String strPath);

	public IFileItem copyWithParentFilePathAndName(String strPath, String strFileName);

	public IFileItem getCopy();

	/**
	 * @return The path with '/' as separator.
	 */
	public String getFilePath();

	public File getLocalFile();

	public int getVersionNumber();

	public void setVersionNumber(int iVersion);

	public boolean needsRecheck();

	public void setNeedsRecheck(boolean fNeed);

	public boolean isInCloud();
}
