package se.obmevo.external.dropbox;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * a Dropbox app. Dropbox cannot be reached here, so the app keeps its files under the local
 * folder that its setting PROP_LOCAL_FOLDER names, and does every call there for real.
 * Paths are '/'-joined paths inside the app.
 */

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.logging.Level;

import se.obmevo.LogListener;
import se.obmevo.core.LUtil;
import se.obmevo.core.SystemData;

public class DropboxApp extends SystemData implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The local folder that stands in for the app's Dropbox folder.
	 */
	public static final String PROP_LOCAL_FOLDER = "localFolder";

	public static final String PROP_APP_KEY = "appKey";

	public DropboxApp()
	{
	}

	public DropboxApp(int iID)
	{
		super(iID);
	}

	private File getFile(String strPath)
	{
		return new File(getDataProperty(PROP_LOCAL_FOLDER), strPath == null ? "" : strPath);
	}

	private static void logFailure(LogListener logger, String strMessage, Exception e)
	{
		if (logger != null && logger.isLogging(Level.SEVERE))
		{
			logger.log(Level.SEVERE, strMessage, e);
		}
	}

	public Object getKey()
	{
		return getDataProperty(PROP_APP_KEY);
	}

	public boolean exists(String strPath, LogListener logger)
	{
		return getFile(strPath).exists();
	}

	public boolean isFile(String strPath, LogListener logger)
	{
		return getFile(strPath).isFile();
	}

	public boolean isDirectory(String strPath, LogListener logger)
	{
		return getFile(strPath).isDirectory();
	}

	public boolean canRead(String strPath, LogListener logger)
	{
		return getFile(strPath).canRead();
	}

	public boolean canWrite(String strPath, LogListener logger)
	{
		File file = getFile(strPath);
		return file.exists() ? file.canWrite() : file.getParentFile() != null && file.getParentFile().canWrite();
	}

	public long getByteSize(String strPath, LogListener logger)
	{
		return getFile(strPath).length();
	}

	public long lastModified(String strPath, LogListener logger)
	{
		return getFile(strPath).lastModified();
	}

	public void setLastModified(String strPath, long lTime)
	{
		getFile(strPath).setLastModified(lTime);
	}

	public String[] listContent(String strPath, LogListener logger)
	{
		String[] rgstr = getFile(strPath).list();
		return rgstr == null ? new String[0] : rgstr;
	}

	public boolean createFolder(String strPath, LogListener logger)
	{
		return getFile(strPath).mkdirs();
	}

	public boolean delete(String strPath, LogListener logger)
	{
		try
		{
			return LUtil.delete(getFile(strPath), logger);
		}
		catch (IOException e)
		{
			logFailure(logger, "Could not delete " + strPath + " in " + this, e);
			return false;
		}
	}

	public boolean move(String strFrom, String strTo, LogListener logger)
	{
		try
		{
			getFile(strTo).getParentFile().mkdirs();
			Files.move(getFile(strFrom).toPath(), getFile(strTo).toPath());
			return true;
		}
		catch (IOException e)
		{
			logFailure(logger, "Could not move " + strFrom + " to " + strTo + " in " + this, e);
			return false;
		}
	}

	/**
	 * @return The content of the file, null when it cannot be read.
	 */
	public InputStream inputStream(String strPath, LogListener logger)
	{
		try
		{
			return new FileInputStream(getFile(strPath));
		}
		catch (IOException e)
		{
			logFailure(logger, "Could not read " + strPath + " in " + this, e);
			return null;
		}
	}

	public OutputStream outputStream(String strPath, LogListener logger) throws IOException
	{
		getFile(strPath).getParentFile().mkdirs();
		return new FileOutputStream(getFile(strPath));
	}

	/**
	 * @return The number of bytes written.
	 */
	public long writeFile(InputStream input, String strPath, LogListener logger) throws IOException
	{
		getFile(strPath).getParentFile().mkdirs();
		return LUtil.writeFile(getFile(strPath), input, false);
	}

	@Override
	public String toString()
	{
		return "app " + getDataName() + " [" + getSystemID() + "]";
	}
}
