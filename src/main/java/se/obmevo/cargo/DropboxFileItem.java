package se.obmevo.cargo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.logging.Level;

import javax.swing.event.EventListenerList;

import se.obmevo.FileItemLocalListener;
import se.obmevo.IFileItem;
import se.obmevo.LThread;
import se.obmevo.LogListener;
import se.obmevo.ThreadIDHolder;
import se.obmevo.core.LUtil;
import se.obmevo.external.dropbox.DropboxApp;

/**
 * Points at one path in a Dropbox app, built from root + routing + file name. It can hold a
 * downloaded temporary copy, which is deleted some time after the last local-file listener is
 * removed. The listener list, logger and open output stream are transient, so they are lost on
 * serialization.
 */
public class DropboxFileItem implements ICargoFileItem, Serializable, ThreadIDHolder
{
	//
	//
	// INNER CLASSES
	//
	//
	public static class DeleteLocalFileThread extends LThread
	{
		public DeleteLocalFileThread(int iThreadID, DropboxFileItem threadIDHolder, String strKey)
			{
			// Each delete request gets its own thread ID under THREAD_ID_DELETE_KEY, and
			// getCurrentThreadID reports the newest ID for that key.
			super(iThreadID, threadIDHolder, strKey, "Delete local file " + threadIDHolder.getFileName());
			}

		/**
		 * Waits 15 minutes (1000*60*15 = 900000 ms) before trying. doDeleteLocal still skips the
		 * delete if a listener was added during the wait.
		 */
		public void runImpl() throws InterruptedException
			{
			// wait 15 minutes before deleting
			sleepAndCheck(1000*60*15);
			((DropboxFileItem) getThreadIDHolder()).doDeleteLocal();
			}

		} // END CLASS DeleteLocalFileThread


	private static final long serialVersionUID = 1L;

	/**
	 * Rebuilt lazily by getListeners, since it is not restored on deserialization.
	 */
	protected transient EventListenerList mlstListener;

	//
	//
	// PRIVATE
	//
	//
	private int THREAD_ID_DELETE = 0;
	private String THREAD_ID_DELETE_KEY = "deleteLocalFile";

	private String mstrRoot = null;
	private String mstrRouting = null;
	private String mstrSafetyLocal = null;
	private String mstrFileName = null;
	private DropboxApp mdropboxApp = null;
	private int miVersion = 1;
	private File mfileTempLocal;
	private boolean mfHasLocal;
	private boolean mfCanRemoveLocal;

	private transient LogListener mlogger;
	private transient OutputStream moutput;

	private boolean mfNeedsRecheck;

	//
	//
	// CONSTRUCTOR
	//
	//
	public DropboxFileItem(DropboxApp app,
	                       String strRoot, String strRouting, String strSafetyLocal, String strFileName)
		{
		// must accept null as inparam, in order to clear values
		setDropboxApp(app);
		// Nulls are stored as null but read back as "" by the getters.
		setRoot(strRoot);
		setRouting(strRouting);
		setLocalSafetyFolder(strSafetyLocal);
		setFileName(strFileName);
		}

	/**
	 * Registering a listener blocks removal of the temporary copy until removeLocalFileListener
	 * leaves no listeners. A failed download is only logged, and the listener stays registered.
	 */
	public synchronized void addLocalFileListener(FileItemLocalListener listener)
		{
		// take note
		getListeners().add(FileItemLocalListener.class, listener);
		// do not delete local file while object is referenced
		mfCanRemoveLocal = false;
		try
			{
			ensureLocalFile();
			}
		catch(IOException e)
			{
			if (getLogger() != null && getLogger().isLogging(Level.SEVERE))
				{
				getLogger().log(Level.SEVERE, "Could not download file " + this + " to local temporary location", e);
				}
			}
		}

	//
	//
	// IFileItemOps
	//
	//
	/**
	 * appends a file name to this item. Returns a new DropboxFileItem.
	 * 
	 * When this DropboxFileItem represents a dir, the returned file item represents a file in the dir.
	 * 
	 * Check by calling isFile()
	 */
	@Override
	public DropboxFileItem appendFileName(String strFileName)
		{
		// The current file name becomes the last routing segment, and strFileName becomes the new
		// name. Example: root "a", routing "b", name "c", append "d" gives routing "b/c" and path
		// "a/b/c/d".
		StringBuffer strRoot = new StringBuffer(getRoot());
		StringBuffer strRouting = new StringBuffer(getRouting());
		if (getRouting().length() > 0)
			{
			// A separator is added only when the routing does not already end in '/' or '\'.
			if ((getRouting().charAt(getRouting().length() - 1) != '/') && (getRouting().charAt(getRouting().length() - 1) != '\\'))
				{
				strRouting.append("/");
				}
			strRouting.append(getFileName());
			}
		else if (getRoot().length() > 0)
			{
			// With an empty routing, the name alone becomes the routing, and getFilePath adds the
			// separator after the root. When both root and routing are empty, the current file
			// name is dropped.
			strRouting.append(getFileName());
			}
		return new DropboxFileItem(getDropboxApp(), strRoot.toString(), strRouting.toString(),
		                           getLocalSafetyFolder(), strFileName).setLogger(getLogger());
		}

	public boolean canExecute()
		{
		// false in cloud
		return false;
		}

	public boolean canRead()
		{
		return (getDropboxApp() == null ? false : getDropboxApp().canRead(getFilePath(), getLogger()));
		}

	public boolean canWrite()
		{
		return (getDropboxApp() == null ? false : getDropboxApp().canWrite(getFilePath(), getLogger()));
		}

	public void closeOutputStream() throws IOException
		{
		if (moutput != null)
			{
			// Both flush and close are attempted. The first exception is kept and rethrown only
			// after the field is cleared, so a failed stream is not handed out again.
			IOException ex = null;
			try
				{
				moutput.flush();
				}
			catch(IOException e)
				{
				ex = e;
				}
			try
				{
				moutput.close();
				}
			catch(IOException e)
				{
				ex = (ex == null ? e : ex);
				}
			moutput = null;
			if (ex != null)
				{
				throw ex;
				}
			}
		}

	/**
	 * Copies this dropbox but with the strName as file name. Uses the same parent as this.
	 */
	@Override
	public DropboxFileItem copyWithFileName(String strName)
		{
		return new DropboxFileItem(getDropboxApp(), getRoot(), getRouting(), getLocalSafetyFolder(),
		                           strName).setLogger(getLogger());
		}

	/**
	 * Copies this dropbox but using same parent and empty file name.
	 */
	@Override
	public DropboxFileItem copyWithParent()
		{
		return new DropboxFileItem(getDropboxApp(), getRoot(), getRouting(), getLocalSafetyFolder(),
		                           "").setLogger(getLogger());
		}

	/**
	 * Copies this dropboxDB but with the strPath as parent path. Uses the same file name as this.
	 */
	@Override
	public DropboxFileItem copyWithParentFilePath(String strPath)
		{
		return new DropboxFileItem(getDropboxApp(), strPath, "",
		                           getLocalSafetyFolder(), getFileName()).setLogger(getLogger());
		}

	/**
	 * Copies this dropboxDB but with the strPath as parent path and strName as file name
	 */
	@Override
	public DropboxFileItem copyWithParentFilePathAndName(String strPath, String strFileName)
		{
		return new DropboxFileItem(getDropboxApp(), strPath, "",
		                           getLocalSafetyFolder(), strFileName).setLogger(getLogger());
		}

	public boolean deleteFile()
		{
		// delete local copy
		doDeleteLocal();
		// delete cloud copy, if available
		return (getDropboxApp() == null ? false : getDropboxApp().delete(getFilePath(), getLogger()));
		}

	private synchronized void doDeleteLocal()
		{
		// Deletes only when a copy was downloaded and no listener holds it. Shares the lock with
		// addLocalFileListener, so a listener added before this runs keeps the file.
		if (mfHasLocal && mfCanRemoveLocal)
			{
			// still no one using it, delete
			if (getLogger() != null && getLogger().isLogging(Level.FINER))
				{
				getLogger().log(Level.FINER, "Deletes temporary local file <b>" + getLocalFile() + "</b>");
				}
			// Cleared before the delete, so a failed delete still counts as no local copy.
			mfHasLocal = false;
			try
				{
				LUtil.delete(mfileTempLocal, null);
				}
			catch(IOException e)
				{
				if (getLogger() != null && getLogger().isLogging(Level.SEVERE))
					{
					getLogger().log(Level.SEVERE,
					                "Could not delete temporary local file <b>" + mfileTempLocal + "</b>", e);
					}
				}
			// The next ensureLocalFile creates a fresh temporary file.
			mfileTempLocal = null;
			}
		}

	/**
	 * Downloads a copy of this remote file to a local temporary file. If there already exists 
	 * a temporary local file, nothing is downloaded.
	 * If a copy is retrieved, the caller needs to call <i>removeLocalFileListener()</i> before the local file is deleted.
	 * 
	 * @throws IOException 
	 */
	public void ensureLocalFile() throws IOException
		{
		// An existing temporary file counts as already downloaded.
		File fileTmp = getTempLocalFile();
		if (fileTmp.exists())
			{
			return;
			}
		// Set before downloading, so a pending delete cannot remove the file while it is being
		// written.
		mfCanRemoveLocal = false;
		// copy file to local server
		try (InputStream inputSource = inputStream();
			BufferedInputStream input = new BufferedInputStream(inputSource);)
			{
			if (getLogger() != null && getLogger().isLogging(Level.FINER))
				{
				getLogger().log(Level.FINER, "Download temporary local file <b>" + this + "</b> to <b>" + fileTmp + "</b>");
				}
			// If the write throws, the exception propagates and mfHasLocal stays false.
			LUtil.writeFile(fileTmp, input, false);
			// we now have a tmp copy, until removeLocalFile is called
			mfHasLocal = true;
			}
		}

	@Override
	public boolean equals(Object obj)
		{
		if (obj == null || !(obj instanceof DropboxFileItem))
			{
			return false;
			}
		// Two items are equal when both path and app key match. hashCode uses only the path, which
		// equal items always share.
		if (getFilePath().equals(((DropboxFileItem) obj).getFilePath()) && getDropboxApp().getKey().equals(
		   ((DropboxFileItem) obj).getDropboxApp().getKey()))
			{
			return true;
			}
		return false;
		}

	@Override
	public int hashCode()
		{
		return getFilePath().hashCode();
		}

	public boolean fileExists()
		{
		return (getDropboxApp() == null ? false : getDropboxApp().exists(getFilePath(), getLogger()));
		}

	public long fileSize()
		{
		// true size of file
		return (getDropboxApp() == null ? Long.MIN_VALUE : getDropboxApp().getByteSize(getFilePath(), getLogger()));
		}

	@Override
	public DropboxFileItem getCopy()
		{
		return new DropboxFileItem(
		   getDropboxApp(), getRoot(), getRouting(), getLocalSafetyFolder(), getFileName())
			   .setLogger(getLogger());
		}

	public int getCurrentThreadID(String strThreadClass)
		{
		if (THREAD_ID_DELETE_KEY.equals(strThreadClass))
			{
			return THREAD_ID_DELETE;
			}
		return 0;
		}

	public DropboxApp getDropboxApp()
		{
		return mdropboxApp;
		}

	@Override
	public int getDropboxAppID()
		{
		// Returns -1 when no app is set.
		return (getDropboxApp() == null ? -1 : getDropboxApp().getSystemID());
		}

	public String getFileName()
		{
		return (mstrFileName == null ? "" : mstrFileName);
		}

	/**
	 * The full path including this file. Root + Routing + filename separated by '/'
	 */
	@Override
	public String getFilePath()
		{
		// Separators are added only between non-empty parts and are never doubled. Example: root
		// "a/", routing "b", name "c" gives "a/b/c". An empty root gives a leading "/", as in
		// "/b/c".
		StringBuffer str = new StringBuffer();
		if (getRoot().length() > 0)
			{
			str.append(getRoot());
			}
		if (getRouting().length() > 0)
			{
			if (str.length() == 0 || str.charAt(str.length() - 1) != '/' && str.charAt(str.length() - 1) != '\\')
				{
				str.append("/");
				}
			str.append(getRouting());
			}
		if (getFileName().length() > 0)
			{
			if (str.length() == 0 || str.charAt(str.length() - 1) != '/' && str.charAt(str.length() - 1) != '\\')
				{
				str.append("/");
				}
			str.append(getFileName());
			}
		return str.toString();
		}

	protected EventListenerList getListeners()
		{
		if (mlstListener == null)
			{
			mlstListener = new EventListenerList();
			}
		return mlstListener;
		}

	/**
	 * Returns the temporary local file if such a file exists. Returns null if no temporary local file exists.
	 * 
	 * Caller must add FileItemLocalListener before this method is called.
	 * 
	 */

	@Override
	public File getLocalFile()
		{
		return (hasLocalFile() ? getTempLocalFile() : null);
		}

	public String getLocalSafetyFolder()
		{
		return (mstrSafetyLocal == null ? "" : mstrSafetyLocal);
		}

	public LogListener getLogger()
		{
		return mlogger;
		}

	public String getParentFileName()
		{
		StringBuffer str = new StringBuffer(getParentFilePath());
		// Trailing separators are stripped first, then only '/' is used to split. Example: "a/b/"
		// gives "b".
		while (str.length() > 0 && (str.charAt(str.length() - 1) == '/' || str.charAt(str.length() - 1) == '\\'))
			{
			str.setLength(str.length() - 1);
			}
		return (str.lastIndexOf("/") == -1 ? str.toString() : str.substring(str.lastIndexOf("/") + 1));
		}

	public String getParentFilePath()
		{
		StringBuffer str = new StringBuffer();
		if (getRoot().length() > 0)
			{
			str.append(getRoot());
			}
		if (getRouting().length() > 0)
			{
			if (str.length() == 0 || str.charAt(str.length() - 1) != '/' && str.charAt(str.length() - 1) != '\\')
				{
				str.append("/");
				}
			str.append(getRouting());
			}
		return str.toString();
		}

	/**
	 * The top folder file path. Won't be affected by <i>appendFileName</i>
	 */
	public String getRoot()
		{
		return (mstrRoot == null ? "" : mstrRoot);
		}

	/**
	 * The route to this file from the root, where the file names are directories (media maps).
	 */
	public String getRouting()
		{
		return (mstrRouting == null ? "" : mstrRouting);
		}

	private File getTempLocalFile()
		{
		if (mfileTempLocal == null)
			{
			// create a tmp file that will be deleted on exit
			try
				{
				mfileTempLocal = LUtil.createTempFile("CargoDropbox", getFileName());
				}
			catch(IOException e)
				{
				if (getLogger() != null && getLogger().isLogging(Level.SEVERE))
					{
					getLogger().log(Level.SEVERE, "Could not create temporary local file for " + this,
					                e);
					}
				}
			mfileTempLocal.deleteOnExit();
			}
		return mfileTempLocal;
		}

	@Override
	public int getVersionNumber()
		{
		return miVersion;
		}

	public boolean hasLocalFile()
		{
		// can safely return false if we're not asked if we have a local copy
		return mfHasLocal;
		}

	public InputStream inputStream()
		{
		// Returns null for directories, missing files, or when no app is set.
		if ((isFile()) && (fileExists()))
			{
			return (getDropboxApp() == null ? null : getDropboxApp().inputStream(getFilePath(), getLogger()));
			}
		return null;
		}

	public boolean isDirectory()
		{
		return (getDropboxApp() == null ? false : getDropboxApp().isDirectory(getFilePath(), getLogger()));
		}

	public boolean isFile()
		{
		return (getDropboxApp() == null ? false : getDropboxApp().isFile(getFilePath(), getLogger()));
		}

	public boolean isHidden()
		{
		// false in cloud
		return false;
		}

	@Override
	public boolean isInCloud()
		{
		return true;
		}

	public boolean isSameFile(IFileItem file)
		{
		return equals(file);
		}

	public long lastModified()
		{
		// last modified time of file in cloud
		return (getDropboxApp() == null ? Long.MIN_VALUE : getDropboxApp().lastModified(getFilePath(), getLogger()));
		}

	public String[] listFileNames()
		{
		// returns the names of the content
		return (getDropboxApp() == null ? new String[0] : getDropboxApp().listContent(getFilePath(), getLogger()));
		}

	/**
	 * Creates DropboxFileItems for all files in this item. Any implicit logger is applied to each returned item.
	 * 
	 * OBS, expensive task, use "listFileNames" if you only want the names of the files. 
	 */
	public IFileItem[] listFiles()
		{
		String[] rgstr = listFileNames();
		DropboxFileItem[] rgfile = new DropboxFileItem[rgstr.length];
		for (int i = 0, iM = rgstr.length; i < iM; i++)
			{
			rgfile[i] = appendFileName(rgstr[i]);
			}
		rgstr = null;
		return rgfile;
		}

	public boolean mkdirs()
		{
		return (getDropboxApp() == null ? false : getDropboxApp().createFolder(getFilePath(), getLogger()));
		}

	@Override
	public boolean needsRecheck()
		{
		return mfNeedsRecheck;
		}

	/**
	 * Returns an output stream, closing of which (and this FileObject) is caller's responsibility.
	 * The <i>fAppend</i> parameter is always ignored. 
	 */
	public OutputStream outputStream(boolean fAppend) throws IOException
		{
		// The previous stream is closed first. If that close fails, no new stream is opened. The
		// returned stream is kept so that closeOutputStream can close it.
		if (moutput != null)
			{
			// user did not close
			closeOutputStream();
			}
		moutput = (getDropboxApp() == null ? null : getDropboxApp().outputStream(getFilePath(), getLogger()));
		if (moutput == null)
			{
			throw new IOException("Could not create output stream for " + toString());
			}
		return moutput;
		}

	/**
	 * Caller indicates availability of local file.
	 * 
	 * If this is the last time caller asks for a temp file, the temp file will be deleted shortly
	 * 
	 */
	public void removeLocalFileListener(FileItemLocalListener listener)
		{
		getListeners().remove(FileItemLocalListener.class, listener);
		Object[] rglistener = getListeners().getListenerList();
		// getListenerList holds (class, listener) pairs, so only even indices are checked.
		// Example: 4 entries give iM 3, with checks at 0 and 2.
		int iM = (rglistener == null ? 0 : rglistener.length - 1);
		boolean fEmpty = true;
		for (int i = 0; i < iM; i += 2)
			{
			if (rglistener[i] == FileItemLocalListener.class)
				{
				fEmpty = false;
				break;
				}
			}
		if (fEmpty)
			{
			removeLocalIsOk();
			}
		rglistener = null;
		}

	/**
	 * At some point in the future, the local file will be removed
	 */
	private void removeLocalIsOk()
		{
		// Every call starts a new delete thread with a higher ID.
		mfCanRemoveLocal = true;
		// run it in 15 minutes if no one is using this file
		new DeleteLocalFileThread(++THREAD_ID_DELETE, this, THREAD_ID_DELETE_KEY).start();
		}

	public boolean renameTo(IFileItem file)
		{
		String strPath = null;
		// Moves only within the same app. Any other target returns false without calling the app.
		if ((getDropboxApp() != null) && (file != null) && (file instanceof DropboxFileItem) &&
		    ((DropboxFileItem) file).getDropboxApp().equals(getDropboxApp()))
			{
			strPath = file.getFilePath();
			}
		return (strPath == null ? false : getDropboxApp().move(getFilePath(), strPath, getLogger()));
		}

	public DropboxFileItem setDropboxApp(DropboxApp app)
		{
		mdropboxApp = app;
		return this;
		}

	public DropboxFileItem setFileName(String str)
		{
		mstrFileName = (str == null ? null : str.trim());
		return this;
		}

	public void setLastModifiedTime(long time)
		{
		if (getDropboxApp() != null)
			{
			// communicate with cloud
			getDropboxApp().setLastModified(getFilePath(), time);
			}
		}

	public DropboxFileItem setLocalSafetyFolder(String str)
		{
		// we seldom want to copy a file to local, but have it as an option
		mstrSafetyLocal = (str == null ? null : str.trim());
		return this;
		}


	public DropboxFileItem setLogger(LogListener logger)
		{
		mlogger = logger;
		return this;
		}

	@Override
	public void setNeedsRecheck(boolean fNeed)
		{
		mfNeedsRecheck = fNeed;
		}

	public DropboxFileItem setRoot(String str)
		{
		mstrRoot = (str == null ? null : CargoUtil.fixPath(str.trim()));
		return this;
		}

	public DropboxFileItem setRouting(String str)
		{
		mstrRouting = (str == null ? null : CargoUtil.fixPath(str.trim()));
		return this;
		}

	@Override
	public void setVersionNumber(int iVersion)
		{
		miVersion = iVersion;
		}

	@Override
	public String toString()
		{
		return "Dropbox " + getDropboxApp() +
		       (getRoot().length() > 0 ? ", root: " + getRoot() : "") +
		       (getRouting().length() > 0 ? ", routing: " + getRouting() : "") +
		       (getFileName().length() > 0 ? ", file name: " + getFileName() : "") +
		       (getLocalSafetyFolder().length() > 0 ? ", local safety folder: " + getLocalSafetyFolder() : "");
		}

	// writes to cloud
	public long writeFile(InputStream input) throws IOException
		{
		return (getDropboxApp() == null ? 0 : getDropboxApp().writeFile(input, getFilePath(), getLogger()));
		}
	}
