/*
 * Checks that a job keeps its fields, tracks metadata changes and copies deeply, and that full log
 * info escapes markup and hides passwords. The first test clears the change flags, replaces the
 * metadata, and checks changes as [old, new] pairs with null for a missing side. It then copies
 * the job and edits the original to show that the copy is independent. The second test uses
 * anonymous subclasses to mark the "pw" key as a password.
 */
package se.obmevo.cargo.system;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Records.
 */
class RecordsTest
{
	@Test
	void jobKeepsFieldsMetaChangesAndCopies() throws Exception
	{
		Job job = new Job(7, true, false, 3, 1000L);
		job.setJobUniqueKey("AD-7");
		job.setStatus(2);
		job.setFileCount(2);
		// The tag string "a, b" is trimmed into "a" and "b" and joined back as "a,b".
		job.setJobFiles(Arrays.asList(new CargoFile(11, true, null, 0, null, -1, 0, 4, "a, b"), new CargoFile(12, false, null, 0, null, -1, 0, 1, null)));
		job.setMeta(Map.of("Customer", "Acme"), Map.of(1, "one", 2, "two", 3, "three", 5, "five"));
		// Clears the flags so only the next setMeta counts as a change.
		job.resetNewMetaFlags();

		// Changes: key 2 changed, keys 3 and 5 removed, key 4 added, key 1 unchanged, which gives
		// 4 entries; setMeta returns true.
		assertTrue(job.setMeta(Map.of("Customer", "Beta"), Map.of(1, "one", 2, "TWO", 4, "four")));

		assertEquals("AD-7", job.getJobUniqueKey());
		assertEquals(2, job.getStatus());
		assertEquals(3, job.getExecutionUserID());
		assertTrue(job.isFullyCreated());
		assertEquals(4, job.getJobFiles().get(0).getPageCount());
		assertEquals("a,b", job.getJobFiles().get(0).getTagString());
		assertEquals(Map.of(1, "one", 2, "TWO", 4, "four"), job.getMeta());
		// A removed key reads as "", not null.
		assertEquals("", job.getMetaValue(3));
		assertEquals("Beta", job.getUnsortedMetaValue("Customer"));
		assertEquals(4, job.getChangedMeta().size());
		assertArrayEquals(new String[]{"two", "TWO"}, job.getChangedMeta().get(2));
		assertArrayEquals(new String[]{"three", null}, job.getChangedMeta().get(3));
		assertArrayEquals(new String[]{null, "four"}, job.getChangedMeta().get(4));
		assertEquals("TWO", job.getUpdatedMeta().get(2));
		// Updated meta also lists removed keys, such as 3.
		assertTrue(job.getUpdatedMeta().containsKey(3));

		// The copy is taken before the reset and the later edits, yet it keeps 4 changes, the old
		// meta value and no file meta.
		Job jobCopy = (Job)job.copy(8);
		job.resetNewMetaFlags();
		assertTrue(job.getChangedMeta().isEmpty());
		// Setting an equal value returns false and records no change.
		assertFalse(job.setMetaValue(2, "TWO"));
		job.setMetaValue(1, "changed");
		job.getJobFiles().get(0).setMetaValue(5, "file");

		assertEquals(8, jobCopy.getSystemID());
		assertEquals("AD-7", jobCopy.getJobUniqueKey());
		assertEquals("one", jobCopy.getMetaValue(1));
		assertEquals(4, jobCopy.getChangedMeta().size());
		assertEquals(2, jobCopy.getJobFiles().size());
		assertEquals(11, jobCopy.getJobFiles().get(0).getSystemID());
		assertEquals("", jobCopy.getJobFiles().get(0).getMetaValue(5));
		assertEquals(Arrays.asList("a", "b"), jobCopy.getJobFiles().get(0).getTags());
	}

	@Test
	void fullLogInfoEscapesMarkupAndHidesPasswords()
	{
		Job job = new Job(7, true, false, 3, 1000L) {
			@Override
			public boolean isDataPropertyPassword(String strKey)
			{
				return "pw".equals(strKey);
			}
		};
		CargoFile file = new CargoFile() {
			@Override
			public boolean isDataPropertyPassword(String strKey)
			{
				return "pw".equals(strKey);
			}
		};
		job.setProperty("pw", "secret");
		job.setProperty("<i>key</i>", "<b>web</b>");
		file.setProperty("pw", "secret");
		file.setProperty("<i>key</i>", "<b>web</b>");
		for (String str : new String[] {job.createLogInfoFull(), file.createLogInfoFull()})
		{
			assertFalse(str.contains("secret"));
			// Both keys and values are HTML-escaped, and the password value never appears.
			assertFalse(str.contains("<i>key") || str.contains("<b>web"));
			assertTrue(str.contains("&lt;b&gt;web&lt;/b&gt;"));
		}
	}
}
