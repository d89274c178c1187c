/*
 * Checks file items on local disk and items backed by a Dropbox app's local folder. A JUnit
 * temporary directory, new for each test, holds every file that gets written. The first test
 * writes, reads, renames, lists and deletes local files, and also writes through a CargoFile. The
 * second test routes a CargoFile through a registered DropboxApp and checks its cloud flag, its
 * equality and hashing, that writes land under the app's folder, and that a local file is only
 * given once a listener has been added.
 */
package se.obmevo.cargo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.obmevo.FileItemLocalListener;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.external.dropbox.DropboxApp;

/**
 * File items.
 */
class FileItemsTest
{
	@TempDir
	Path mpath;

	/**
	 * Reads the whole stream as UTF-8 text and closes it through try-with-resources.
	 */
	private static String read(InputStream input) throws Exception
	{
		try (InputStream in = input)
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void localItemsWorkOnRealFiles() throws Exception
	{
		CargoFileItem item = new CargoFileItem(mpath.resolve("ad.pdf").toFile());
		// writeFile returns the number of bytes written, 5 for "hello".
		assertEquals(5, item.writeFile(new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8))));
		assertEquals("hello", read(item.inputStream()));
		// copyWithParent gives the item for the containing directory, the temporary directory,
		// whose only entry is ad.pdf.
		CargoFileItem itemDir = item.copyWithParent();
		assertTrue(itemDir.isDirectory());
		assertEquals(Arrays.asList("ad.pdf"), Arrays.asList(itemDir.listFileNames()));

		CargoFileItem itemRenamed = item.copyWithFileName("proof.pdf");
		// renameTo moves the file on disk, so the old item no longer exists and the new one has
		// all 5 bytes.
		assertTrue(item.renameTo(itemRenamed));
		assertFalse(item.fileExists());
		assertEquals(5, itemRenamed.fileSize());
		CargoFileItem itemSub = itemDir.appendFileName("sub");
		assertTrue(itemSub.mkdirs());
		// Backslashes are turned into slashes on the expected side because getFilePath gives
		// forward slashes here, even on Windows.
		assertEquals(mpath.resolve("sub/proof.pdf").toString().replace('\\', '/'), itemRenamed.copyWithParentFilePath(itemSub.getFilePath()).getFilePath());
		assertTrue(itemRenamed.deleteFile());
		assertFalse(mpath.resolve("proof.pdf").toFile().exists());

		CargoFile file = new CargoFile();
		// A CargoFile with a server path and a file name gives an item that writes job.txt
		// straight into the temporary directory.
		file.setServerPath(mpath.toString()).setFileName("job.txt");
		CargoFileItem itemCargo = new CargoFileItem(file);
		itemCargo.writeFile(new ByteArrayInputStream("job".getBytes(StandardCharsets.UTF_8)));
		assertEquals("job", Files.readString(mpath.resolve("job.txt")));
		assertFalse(itemCargo.isInCloud());
		assertEquals("job.txt", itemCargo.getLocalFile().getName());
	}

	@Test
	void dropboxedFileWorksThroughItsApp() throws Exception
	{
		DropboxApp app = new DropboxApp(3);
		// App 3's local folder is set to the temporary directory and the app is registered as
		// system data; the file below refers to it by dropboxAppID 3.
		app.setDataProperty(DropboxApp.PROP_LOCAL_FOLDER, mpath.toString(), false);
		CargoUtil.setSystemData("Cargo.dropboxApp", List.of(app));
		CargoFile file = new CargoFile();
		// The mixed separators in "/jobs\\7/" end up as the folder jobs/7 under the app's local
		// folder.
		file.setServerPath("/jobs\\7/").setFileName("ad.pdf");
		file.setDropboxAppID(3);
		CargoFileItem item = new CargoFileItem(file);

		assertTrue(item.isInCloud());
		// Two items built from the same file are equal and hash the same, so the set holds one
		// item.
		assertEquals(item, new CargoFileItem(file));
		assertEquals(1, new HashSet<CargoFileItem>(List.of(item, new CargoFileItem(file))).size());
		assertEquals(3, item.writeFile(new ByteArrayInputStream("pdf".getBytes(StandardCharsets.UTF_8))));
		assertEquals("pdf", Files.readString(mpath.resolve("jobs/7/ad.pdf")));
		assertTrue(item.isFile());
		assertEquals("pdf", read(item.inputStream()));
		// getLocalFile gives null until a local file listener is added; after that it gives ad.pdf
		// holding the bytes just written.
		assertNull(item.getLocalFile());

		item.addLocalFileListener(new FileItemLocalListener() {});
		File fileLocal = item.getLocalFile();
		assertEquals("ad.pdf", fileLocal.getName());
		assertArrayEquals("pdf".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(fileLocal.toPath()));

		// deleteFile removes the file from the app's local folder.
		assertTrue(item.deleteFile());
		assertFalse(mpath.resolve("jobs/7/ad.pdf").toFile().exists());
	}
}
