/*
 * Wraps one of two backings behind the ICargoFileItem operations. One is a CargoFile, which is
 * either stored locally or mirrored through Dropbox. The other is a plain local File, used when no
 * CargoFile is set. Nearly every method branches the same way: a Dropboxed CargoFile delegates to
 * a lazily built DropboxFileItem, a local CargoFile acts on getLocalFile2, and otherwise the plain
 * File is used. Copy methods build new items from a copied CargoFile or a new File and leave this
 * one unchanged, while local output streams are held in one transient field shared by
 * outputStream, writeFile and closeOutputStream.
 */
package se.obmevo.cargo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;

import se.obmevo.FileItemLocalListener;
import se.obmevo.IFileItem;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.core.LUtil;
import se.obmevo.external.dropbox.DropboxApp;

/**
 * file item backed either by a Cargo file (local or in Dropbox) or by a local
 * external file
 */
public class CargoFileItem implements ICargoFileItem {

	/**
	 * Starts at 1 and changes only through the two-argument constructors or setVersionNumber.
	 */
	private int miVersion = 1;
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the stream most recently opened by outputStream for a local target, and is reset to
	 * null by closeOutputStream; transient, so it is not serialized, and Dropbox streams are never
	 * stored here.
	 */
	private transient FileOutputStream moutput;
	/**
	 * Only stored and returned through setNeedsRecheck and needsRecheck; nothing else in this
	 * class reads it.
	 */
	private boolean mfNeedsRecheck;

	/**
	 * a local cargo file, if available
	 */
	private CargoFile mfileCargo;

	/**
	 * a local Dropbox file item, if available
	 */
	private DropboxFileItem mitemDropbox;

	/**
	 * a local external file, if available
	 */
	private File mfile;

	/**
	 * construct with cargo file object
	 *
	 * @param fileCargo
	 *            the Cargo file object
	 */
	public CargoFileItem(CargoFile fileCargo) {
		mfileCargo = fileCargo;
	}

	/**
	 * construct with external file object
	 *
	 * @param file
	 *            the local external file
	 */
	public CargoFileItem(File file) {
		mfile = file;
	}

	/**
	 * construct with external file object and version number
	 *
	 * @param file
	 *            the local external file
	 * @param iVersion
	 *            the version number
	 */
	public CargoFileItem(File file, int iVersion) {
		// Runs the File constructor first, then replaces the default version of 1.
		this(file);
		setVersionNumber(iVersion);
	}

	/**
	 * construct with cargo file object and version number
	 *
	 * @param fileCargo
	 *            the Cargo file object
	 * @param iVersion
	 *            the version number
	 */
	public CargoFileItem(CargoFile fileCargo, int iVersion) {
		this(fileCargo);
		setVersionNumber(iVersion);
	}

	/**
	 * Listeners are registered only on the Dropbox item; for a local CargoFile or a plain File the
	 * call does nothing.
	 */
	public void addLocalFileListener(FileItemLocalListener listener) {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if (getDropboxFileItem() != null) {
					getDropboxFileItem().addLocalFileListener(listener);
				}
			}
		}
	}

	@Override
	public CargoFileItem appendFileName(String strFileName) {
		if (getCargoFile() != null) {
			// The copy takes this item's full path as its server path, so the new name is placed
			// inside this item; for example, path a/b with name c gives server path a/b and file
			// name c.
			return new CargoFileItem(copyCargoFile().setServerPath(getFilePath()).setFileName(strFileName));
		}
		else {
			// For a plain File the name is resolved as a child of the current file, so /tmp/x plus
			// y gives /tmp/x/y.
			return new CargoFileItem(new File(getFile(), strFileName));
		}
	}

	public boolean canExecute() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if ((getDropboxFileItem() == null) || !getDropboxFileItem().canExecute()) {
					return false;
				}
			}
			else {
				return getCargoFile().getLocalFile2().canExecute();
			}
			// Reached only for a Dropboxed file whose Dropbox item exists and reports true, since
			// the local branch has already returned.
			return true;
		}
		else {
			return getFile() != null ? getFile().canExecute() : false;
		}
	}

	public boolean canRead() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if ((getDropboxFileItem() == null) || !getDropboxFileItem().canRead()) {
					return false;
				}
			}
			else {
				return getCargoFile().getLocalFile2().canRead();
			}
			return true;
		}
		else {
			return getFile() != null ? getFile().canRead() : false;
		}
	}

	public boolean canWrite() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if ((getDropboxFileItem() == null) || !getDropboxFileItem().canWrite()) {
					return false;
				}
			}
			else {
				return getCargoFile().getLocalFile2().canWrite();
			}
			return true;
		}
		else {
			return getFile() != null ? getFile().canWrite() : false;
		}
	}

	/**
	 * When Dropboxed, the Dropbox item's stream is closed first, and then any locally held stream.
	 */
	public void closeOutputStream() throws IOException {
		IOException ex = null;
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if (getDropboxFileItem() != null) {
					getDropboxFileItem().closeOutputStream();
				}
			}
		}
		if (moutput != null) {
			// Flush and close each run even if the other fails, and the first exception caught is
			// kept and rethrown only after moutput is cleared, so the field never keeps a stream
			// that was being closed.
			try {
				moutput.flush();
			}
			catch (IOException e) {
				ex = e;
			}
			try {
				moutput.close();
			}
			catch (IOException e) {
				// A close failure is rethrown only when flushing succeeded; otherwise the flush
				// exception wins.
				ex = (ex == null) ? e : ex;
			}
		}
		moutput = null;
		if (ex != null) {
			throw ex;
		}
	}

	/**
	 * Returns a copy made by copy(-1), or null when there is no CargoFile or the copy fails; the
	 * failure is logged and not thrown.
	 */
	private CargoFile copyCargoFile() {
		try {
			return getCargoFile() == null ? null : getCargoFile().copy(-1);
		}
		catch (InstantiationException | IllegalAccessException e) {
			LUtil.log(Level.SEVERE, "Could not copy Cargo file", e);
		}
		return null;
	}

	/**
	 * copy this item with another file name in the same parent
	 *
	 * @param strName
	 *            the new file name
	 *
	 * @return the copy
	 */
	@Override
	public CargoFileItem copyWithFileName(String strName) {
		if (getCargoFile() != null) {
			// The copied CargoFile keeps its server path and only the file name is replaced.
			return new CargoFileItem(copyCargoFile().setFileName(strName));
		}
		else {
			// For a plain File the new name is placed beside it in the same parent directory.
			return new CargoFileItem(new File(getFile().getParentFile(), strName));
		}
	}

	@Override
	public CargoFileItem copyWithParent() {
		if (getCargoFile() != null) {
			// An empty file name leaves only the server path, which getParentFilePath reports as
			// the parent of a local CargoFile.
			return new CargoFileItem(copyCargoFile().setFileName(""));
		}
		else {
			return new CargoFileItem(getFile().getParentFile());
		}
	}

	@Override
	public CargoFileItem copyWithParentFilePath(String strPath) {
		if (getCargoFile() != null) {
			return new CargoFileItem(copyCargoFile().setServerPath(strPath));
		}
		else {
			// A directory contributes an empty child name, while a file keeps its name under the
			// new path; for example, file notes.txt with path /data gives /data/notes.txt.
			return new CargoFileItem(new File(strPath, isDirectory() ? "" : getFileName()));
		}
	}

	@Override
	public CargoFileItem copyWithParentFilePathAndName(String strPath, String strFileName) {
		if (getCargoFile() != null) {
			return new CargoFileItem(copyCargoFile().setServerPath(strPath).setFileName(strFileName));
		}
		else {
			// A null or empty name yields a File for the path alone, with no child appended.
			return new CargoFileItem(
					strFileName != null && strFileName.length() > 0 ? new File(strPath, strFileName) : new File(strPath));
		}
	}

	private FileOutputStream createOutputStream(File file, boolean fAppend) throws FileNotFoundException {
		// Refuses to open a stream unless LUtil.getAlphaCharacterCount reports at least 3 for the
		// path; a null file is checked as an empty path.
		if (LUtil.getAlphaCharacterCount(file == null ? "" : file.getPath(), 3) < 3) {
			// sanity check
			throw new FileNotFoundException(
					"creation of output stream prevented due to possible error for path " + file);
		}
		else {
			// With fAppend true, bytes are added after existing content; with false, an existing
			// file is truncated.
			return new FileOutputStream(file, fAppend);
		}
	}

	/**
	 * delete the file
	 *
	 * @throws IOException
	 *
	 * @return true if the file was deleted
	 */
	public boolean deleteFile() throws IOException {
		// A Dropboxed item returns true only when its Dropbox item exists and reports the
		// deletion; local cases return LUtil.delete's result directly.
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if ((getDropboxFileItem() == null) || !getDropboxFileItem().deleteFile()) {
					return false;
				}
			}
			else {
				return LUtil.delete(getCargoFile().getLocalFile2(), null);
			}
			return true;
		}
		else {
			return LUtil.delete(getFile(), null);
		}
	}

	public void ensureLocalFile() throws IOException {

	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CargoFileItem) {
			if (getCargoFile() != null) {
				if (((CargoFileItem) obj).getCargoFile() == null) {
					return false;
				}
				else if (!((CargoFileItem) obj).getCargoFile().isDropboxed()) {
					// When the other item is local, this one must be local too, and the raw
					// CargoFile paths must match.
					return !getCargoFile().isDropboxed() && getCargoFile().getFilePath().equals(((CargoFileItem) obj).getCargoFile().getFilePath());
				}
				else {
					// When the other item is Dropboxed, the int app IDs and the raw paths must
					// both match.
					return getCargoFile().getDropboxAppID() == ((CargoFileItem) obj).getCargoFile().getDropboxAppID()
							&& getCargoFile().getFilePath().equals(((CargoFileItem) obj).getCargoFile().getFilePath());
				}
			}
			else {
				// Two items with neither a File nor a CargoFile are equal.
				if (getFile() == null) {
					return ((CargoFileItem) obj).getFile() == null && ((CargoFileItem) obj).getCargoFile() == null;
				}
				else {
					// Compares the forward-slash paths from getFilePath, so the other item's
					// backing is not checked in this branch.
					return getFilePath().equals(((CargoFileItem) obj).getFilePath());
				}
			}
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Items that equals accepts have paths that also match after normalization, so their hash
		// codes agree.
		return getFilePath().hashCode();
	}

	/**
	 * check whether the file exists
	 *
	 * @return true only if the file actually exists
	 */
	public boolean fileExists() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if ((getDropboxFileItem() == null) || !getDropboxFileItem().fileExists()) {
					return false;
				}
			}
			else {
				return getCargoFile().getLocalFile2().exists();
			}
			return true;
		}
		else {
			if (getFile() == null) {
				return false;
			}
			else {
				return getFile().exists() ? true : false;
			}
		}
	}

	/**
	 * get filesize which might be 0L when the file does not exist
	 *
	 * @return the filesize or 0L when the file does not exist
	 */
	public long fileSize() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				// A Dropboxed item without a Dropbox item reports Long.MIN_VALUE here.
				return getDropboxFileItem() == null ? Long.MIN_VALUE : getDropboxFileItem().fileSize();
			}
			else {
				return getCargoFile().getLocalFile2().length();
			}
		}
		else {
			return getFile() == null ? 0 : getFile().length();
		}
	}

	public CargoFile getCargoFile() {
		return mfileCargo;
	}

	@Override
	public CargoFileItem getCopy() {
		if (getCargoFile() != null) {
			return new CargoFileItem(copyCargoFile());
		}
		else {
			return new CargoFileItem(getFile());
		}
	}

	@Override
	public int getDropboxAppID() {
		return getCargoFile() == null ? -1 : getCargoFile().getDropboxAppID();
	}

	/**
	 * Builds the Dropbox item once, on first use, from the CargoFile's app ID, server path and
	 * file name, and reuses it afterwards. It reads getCargoFile without a null check, and every
	 * caller in this class reaches it only after confirming that a CargoFile is set.
	 */
	protected DropboxFileItem getDropboxFileItem() {
		if (mitemDropbox == null) {
			DropboxApp app;

			app = CargoUtil.getDropboxApp(getCargoFile().getDropboxAppID());
			mitemDropbox = new DropboxFileItem(app, getCargoFile().getServerPath(), null, null, getCargoFile().getFileName());
		}
		return mitemDropbox;
	}

	private File getFile() {
		return mfile;
	}

	public String getFileName() {
		if (getCargoFile() != null) {
			return getCargoFile().getFileName();
		}
		else {
			return getFile() == null ? "" : getFile().getName();
		}
	}

	/**
	 * get the file path using forward slashes as separators
	 *
	 * @return path to file
	 */
	@Override
	public String getFilePath() {
		if (getCargoFile() != null) {
			// Backslashes become forward slashes, so a\b\c.txt becomes a/b/c.txt, and equals,
			// hashCode and isSameFile compare one form.
			return getCargoFile().getFilePath().replaceAll("[\\\\]", "/");
		}
		else {
			return getFile() == null ? "" : getFile().getPath().replaceAll("[\\\\]", "/");
		}
	}

	/**
	 * the local file
	 *
	 * @return the local file
	 */
	@Override
	public File getLocalFile() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return getDropboxFileItem() != null ? getDropboxFileItem().getLocalFile() : null;
			}
			else {
				return getCargoFile().getLocalFile2();
			}
		}
		else {
			return getFile();
		}
	}

	/**
	 * get the parent file path
	 *
	 * @return the parent file path
	 */
	public String getParentFileName() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return getDropboxFileItem() != null ? getDropboxFileItem().getParentFileName() : null;
			}
			else {
				// Local cases return File.getParent, which is the full parent path string, or null
				// when there is none.
				return getCargoFile().getLocalFile2().getParent();
			}
		}
		else {
			return getFile() == null ? null : getFile().getParent();
		}
	}

	public String getParentFilePath() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return getDropboxFileItem() != null ? getDropboxFileItem().getParentFilePath() : null;
			}
			else {
				// For a local CargoFile the parent is its server path, not a value derived from
				// getLocalFile2.
				return getCargoFile().getServerPath();
			}
		}
		else {
			return getFile() != null && getFile().getParentFile() != null ? getFile().getParentFile().getPath() : null;
		}
	}

	@Override
	public int getVersionNumber() {
		return miVersion;
	}

	/**
	 * check the file exists in the sense that there is a local version that mirrors
	 * the contents of the remote file
	 *
	 * @return true if the local copy exists
	 */
	public boolean hasLocalFile() {
		// For local backings this is the same as fileExists; for Dropbox it asks whether a local
		// mirror exists.
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if ((getDropboxFileItem() == null) || !getDropboxFileItem().hasLocalFile()) {
					return false;
				}
			}
			else {
				return fileExists();
			}
			return true;
		}
		else {
			return fileExists();
		}
	}

	public InputStream inputStream() {
		// Opens a stream only for an existing regular file. Directories, missing files and open
		// failures give null, and only the open failure is logged.
		if (isFile() && fileExists()) {
			try {
				if (getCargoFile() != null) {
					if (getCargoFile().isDropboxed()) {
						return getDropboxFileItem() != null ? getDropboxFileItem().inputStream() : null;
					}
					else {
						// The returned stream is not tracked in moutput, so the caller must close
						// it.
						return new FileInputStream(getCargoFile().getLocalFile2());
					}
				}
				else {
					return getFile() == null ? null : new FileInputStream(getFile());
				}
			}
			catch (FileNotFoundException e) {
				LUtil.log(Level.SEVERE, "Could not create input stream for " + this, e);
			}
		}
		return null;
	}

	public boolean isDirectory() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return getDropboxFileItem() != null ? getDropboxFileItem().isDirectory() : false;
			}
			else {
				return getCargoFile().getLocalFile2().isDirectory();
			}
		}
		else {
			return getFile() != null && getFile().isDirectory() ? true : false;
		}
	}

	/**
	 * is this CargoFile as seen locally a file and not a directory?
	 *
	 * @return true if the CargoFile represents a local file (version)
	 */
	public boolean isFile() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return getDropboxFileItem() != null ? getDropboxFileItem().isFile() : false;
			}
			else {
				return getCargoFile().getLocalFile2().isFile();
			}
		}
		else {
			return getFile() != null && getFile().isFile() ? true : false;
		}
	}

	public boolean isHidden() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return getDropboxFileItem() != null ? getDropboxFileItem().isHidden() : false;
			}
			else {
				return LUtil.isHidden(getCargoFile().getLocalFile2());
			}
		}
		else {

			// A missing plain File counts as hidden, while the other queries report false for a
			// missing File.
			return getFile() == null || LUtil.isHidden(getFile()) ? true : false;
		}
	}

	@Override
	public boolean isInCloud() {
		// Only a Dropboxed CargoFile counts as cloud; plain Files and local CargoFiles never do.
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * check whether other point to the same file
	 *
	 * @param file
	 * @return true, when the file path names are identical
	 */
	public boolean isSameFile(IFileItem file) {
		// Accepts any IFileItem and ignores Dropbox app IDs, matching only on cloud status and
		// normalized path.
		if (isInCloud() == file.isInCloud() && getFilePath().equals(file.getFilePath())) {
			return true;
		}
		else {
			return false;
		}
	}

	public long lastModified() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				// Long.MIN_VALUE is returned when there is nothing to ask for a time.
				return getDropboxFileItem() != null ? getDropboxFileItem().lastModified() : Long.MIN_VALUE;
			}
			else {
				return getCargoFile().getLocalFile2().lastModified();
			}
		}
		else {
			return getFile() == null ? Long.MIN_VALUE : getFile().lastModified();
		}
	}

	/**
	 * one way to get a file list,
	 *
	 * @return a file list
	 */
	public String[] listFileNames() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return getDropboxFileItem() != null ? getDropboxFileItem().listFileNames() : new String[0];
			}
			else {
				// File.list returns null when the path is not a directory, whereas a missing
				// Dropbox item or File gives an empty array.
				return getCargoFile().getLocalFile2().list();
			}
		}
		else {
			return getFile() == null ? new String[0] : getFile().list();
		}
	}

	public IFileItem[] listFiles() {
		return new CargoFileItem[0];
	}

	public boolean mkdirs() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return getDropboxFileItem() != null ? getDropboxFileItem().mkdirs() : false;
			}
			else {
				return getCargoFile().getLocalFile2().mkdirs();
			}
		}
		else {
			return getFile() != null ? getFile().mkdirs() : false;
		}
	}

	@Override
	public boolean needsRecheck() {
		return mfNeedsRecheck;
	}

	/**
	 * create a new output stream, closing any previously opened one
	 *
	 * @param fAppend
	 *            true will append the output stream to an existing file
	 * @return an open stream
	 * @throws IOException
	 */
	public OutputStream outputStream(boolean fAppend) throws IOException {
		// Any stream still held is closed first, so one item holds at most one local stream at a
		// time.
		if (moutput != null) {
			closeOutputStream();
		}
		try {
			if (getCargoFile() != null) {
				if (getCargoFile().isDropboxed()) {
					// Dropbox streams are returned without being stored in moutput;
					// closeOutputStream reaches them only through the Dropbox item.
					return getDropboxFileItem() != null ? getDropboxFileItem().outputStream(fAppend) : null;
				}
				else {
					moutput = createOutputStream(getCargoFile().getLocalFile2(), fAppend);
				}
			}
			else if (getFile() != null) {
				moutput = createOutputStream(getFile(), fAppend);
			}
		}
		catch (Exception e) {
			// Any failure, including a refusal from createOutputStream, is logged here and then
			// turned into the IOException below. When there is neither a CargoFile nor a File,
			// moutput stays null and the same exception is thrown.
			moutput = null;
			LUtil.log(Level.SEVERE, "Could not create output stream for " + this, e);
		}
		if (moutput == null) {
			throw new IOException("Could not create output stream for " + toString());
		}
		else {
			return moutput;
		}
	}

	public void removeLocalFileListener(FileItemLocalListener listener) {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if (getDropboxFileItem() != null) {
					getDropboxFileItem().removeLocalFileListener(listener);
				}
			}
		}
	}

	public boolean renameTo(IFileItem file) {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				return getDropboxFileItem() != null ? getDropboxFileItem().renameTo(file) : false;
			}
			else if (!file.isInCloud() && getCargoFile().getLocalFile2().renameTo(file.getLocalFile())) {
				return true;
			}
			return false;
		}
		else if (!file.isInCloud() && getFile().renameTo(file.getLocalFile())) {
			return true;
		}
		else {
			return false;
		}
	}

	public void setLastModifiedTime(long time) {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				if (getDropboxFileItem() != null) {
					getDropboxFileItem().setLastModifiedTime(time);
				}
			}
			else {
				getCargoFile().getLocalFile2().setLastModified(time);
			}
		}
		else if (getFile() != null) {
			getFile().setLastModified(time);
		}
	}

	@Override
	public void setNeedsRecheck(boolean fNeed) {
		mfNeedsRecheck = fNeed;
	}

	@Override
	public void setVersionNumber(int iVersion) {
		miVersion = iVersion;
	}

	@Override
	public String toString() {
		if (getCargoFile() != null) {
			if (getCargoFile().isDropboxed()) {
				// A dash stands for a Dropboxed item that has no Dropbox item.
				return getDropboxFileItem() != null ? "Dropbox file " + getDropboxFileItem().getFilePath() : "-";
			}
			else {
				return "Local Cargo file " + getFilePath();
			}
		}
		else {
			return "Local external file " + getFilePath();
		}
	}

	/**
	 * create a new file for the input stream input
	 *
	 * @param input
	 * @return how many bytes were written, should check existence since a zero
	 *         length file is possible
	 * @throws IOException
	 */
	public long writeFile(InputStream input) throws IOException {
		OutputStream output = null;
		byte[] rgb = null;
		boolean fRun = true;
		int iRead = 0;
		long lTot = 0L;

		if (getCargoFile() != null) {
			// Dropbox targets write through the Dropbox item. Otherwise, including a Dropboxed
			// file without a Dropbox item, the bytes go to a local stream from
			// outputStream(false), which truncates any existing file.
			if (getCargoFile().isDropboxed() && getDropboxFileItem() != null) {
				return getDropboxFileItem().writeFile(input);
			}
		}
		output = outputStream(false);
		if (output != null) {
			// Copies in chunks of up to 1,024,000 bytes until read returns -1; for example,
			// 2,500,000 bytes read in full chunks take reads of 1,024,000, 1,024,000 and 452,000.
			rgb = new byte[1024000];
			try {
				while (fRun) {
					iRead = input.read(rgb);
					if (iRead == -1) {
						fRun = false;
						break;
					}
					else {
						lTot += iRead;
						output.write(rgb, 0, iRead);
					}
				}
			}
			finally {
				// Closing in finally releases moutput even when reading or writing throws.
				closeOutputStream();
			}
		}
		output = null;
		rgb = null;
		// Returns the number of bytes copied; zero can also mean an empty source, so existence
		// must be checked separately.
		return lTot;
	}
}
