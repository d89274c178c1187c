/*
 * Round-trips a job with two files through toFullXML, LUtil.formatXML, string2Element and
 * Job.parseFullXML. It then checks that identity, flags, metadata, file paths, tags, thumbnails
 * and attachments come back unchanged. Because the XML passes through text, markup characters and
 * binary thumbnail data must survive real serialization, not just an in-memory element.
 */
package se.obmevo.cargo.system;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

import se.obmevo.core.LUtil;

/**
 * Full XML.
 */
class FullXMLTest
{
	@Test
	void jobTreeSurvivesFullXML() throws Exception
	{
		Job job = new Job(7, true, true, 3, 1000L);
		job.setDataName("Spring campaign");
		job.setConnectID("C-1");
		// The customer value contains &, < and >, so escaping of metadata text is exercised.
		job.setMeta(Map.of("Customer", "A & B <Co>"), Map.of(1, "one", 2, "two"));
		CargoFile file = new CargoFile(11, true, null, 0, null, -1, 0, 4, "print,web");
		// The read file path is expected to be the server path, "/", then the file name.
		file.setFileName("ad.pdf").setServerPath("/jobs/7");
		file.setMeta(Map.of("Format", "A4"), Map.of(5, "300"));
		// The byte array includes 0 and 0xFF and must come back byte for byte.
		file.setThumbnail(new byte[] {(byte)0x89, 'P', 'N', 'G', '\r', '\n', 0, (byte)0xFF});
		file.getAttachments().add(new CargoFileAttachment(21, 11, "Logo", "/jobs/7/logo.png", 1234L));
		CargoFile fileNoThumb = new CargoFile(12, false, null, 0, null, -1, 0, 1, null);
		job.setJobFiles(Arrays.asList(file, fileNoThumb));

		Job jobRead = Job.parseFullXML(LUtil.string2Element(LUtil.formatXML(job.toFullXML())));

		assertEquals(7, jobRead.getSystemID());
		assertEquals("Spring campaign", jobRead.getDataName());
		assertEquals("C-1", jobRead.getConnectID());
		assertTrue(jobRead.isOutsideFirewall());
		assertEquals(3, jobRead.getExecutionUserID());
		assertEquals(job.getMeta(), jobRead.getMeta());
		assertEquals("A & B <Co>", jobRead.getUnsortedMetaValue("Customer"));
		// Metadata read from XML is not reported as changed.
		assertTrue(jobRead.getChangedMeta().isEmpty());
		CargoFile fileRead = jobRead.getJobFiles().get(0);
		assertEquals("/jobs/7/ad.pdf", fileRead.getFilePath());
		assertEquals("300", fileRead.getMetaValue(5));
		assertEquals("A4", fileRead.getUnsortedMetaValue("Format"));
		assertEquals(Arrays.asList("print", "web"), fileRead.getTags());
		assertArrayEquals(new byte[] {(byte)0x89, 'P', 'N', 'G', '\r', '\n', 0, (byte)0xFF}, fileRead.getThumbnail());
		assertEquals("/jobs/7/logo.png", fileRead.getAttachments().get(0).getPath());
		assertEquals(1234L, fileRead.getAttachments().get(0).getFileSize());
		// A file with no thumbnail reads back as null, not as an empty array.
		assertNull(jobRead.getJobFiles().get(1).getThumbnail());
	}
}
