/*
 * Checks that each cargo search condition gives an SQL restriction and an in-memory check that
 * agree on the same jobs and files. Before any test runs, registerMetadata stores one job-level
 * and one file-level metadata field in CargoUtil system data. The helpers build jobs and files
 * whose values make each condition pass or fail. Each condition is rendered with
 * getSQLRestriction, using a job alias, a file alias and two metadata table prefixes, and is then
 * checked with checkCondition against a matching record and a non-matching one. All tests share
 * the static metadata models, so they rely on registerMetadata having run.
 */
package se.obmevo.cargo.restriction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obmevo.cargo.restriction.ConditionResult.IGNORED;
import static se.obmevo.cargo.restriction.ConditionResult.NO_PASS;
import static se.obmevo.cargo.restriction.ConditionResult.PASS;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.FreeSearchItem;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.MetadataModel;
import se.obmevo.core.LUtil;

/**
 * Search conditions.
 */
class SearchConditionsTest
{
	/**
	 * Job-level field with ID 5 in table index 1; with prefix "jm_" its SQL reference becomes
	 * jm_1.meta_5.
	 */
	private static MetadataModel mmetaJob;
	private static MetadataModel mmetaFile;

	/**
	 * Runs once before all tests so the metadata list is registered before any condition or
	 * FreeSearchItem reads it.
	 */
	@BeforeAll
	static void registerMetadata()
	{
		mmetaJob = meta(5, "1", MetadataModel.PROP_JOB_META);
		mmetaFile = meta(21, "2", MetadataModel.PROP_FILE_META);
		CargoUtil.setSystemData("Cargo.metadata", Arrays.asList(mmetaJob, mmetaFile));
	}

	/**
	 * The SQL reference of the field is built from the prefix, the table index and "meta_" plus
	 * the ID; strKind marks the field as job or file metadata.
	 */
	private static MetadataModel meta(int iID, String strTableIndex, String strKind)
	{
		MetadataModel meta = new MetadataModel(iID);
		meta.setDataName("Meta " + iID);
		meta.setDataProperty(MetadataModel.PROP_TABLE_INDEX, strTableIndex, false);
		meta.setDataProperty(MetadataModel.PROP_DB_COLUMN_NAME, "meta_" + iID, false);
		meta.setDataProperty(strKind, "true", false);
		return meta;
	}

	/**
	 * Every job built here has unique key "AD-7" and a job meta value on field 5 that the
	 * free-text search for "acme" finds; only the connect ID and file count vary.
	 */
	private static Job job(String strConnectID, int iFileCount)
	{
		Job job = new Job(7, true, false, 3, 1000L);
		job.setConnectID(strConnectID);
		job.setFileCount(iFileCount);
		job.setJobUniqueKey("AD-7");
		job.setMetaValue(5, "Acme Oy");
		return job;
	}

	/**
	 * Only status, cleanup time and the value of file meta field 21 vary between files; the other
	 * constructor arguments stay fixed.
	 */
	private static CargoFile file(int iID, int iStatus, long lCleanup, String strSection)
	{
		CargoFile file = new CargoFile(iID, false, null, 0, null, -1, 0, 1, null);
		file.setFileStatus(iStatus);
		file.setCleanupTime(lCleanup);
		file.setMetaValue(21, strSection);
		return file;
	}

	@Test
	void conditionsGiveSQLAndChecksThatAgree()
	{
		// Fixed reference time: file gets a cleanup one minute before it, so it passes "lt", and
		// fileOther gets one a minute after.
		long lTime = 1700000000000L;
		Job job = job("C-1", 1);
		Job jobOther = job("C-9", 0);
		CargoFile file = file(11, 4, lTime - 60000, "Sports");
		CargoFile fileOther = file(12, 2, lTime + 60000, "News");
		// Free-text fields are the job unique key plus the column reference that FreeSearchItem
		// gives for the job field, split on "|"; the expected SQL shows the second as jm_1.meta_5.
		List<String> lstField = Arrays.asList(("j.jobUniqueKey|" + new FreeSearchItem(mmetaJob).getValue()).split("\\|"));

		// The space after "|" is trimmed away, so the list gives the two IDs 'C-1' and 'C-2'.
		ICargoSearchCondition connect = new ConditionConnectID("C-1| C-2");
		ICargoSearchCondition fileID = new ConditionFileID("11");
		// The true flag negates the list: statuses 2 and 3 are excluded, so file (status 4) passes
		// and fileOther (status 2) fails.
		ICargoSearchCondition status = new ConditionFileStatusID("2,3", true);
		// A file count "== 0" renders as a not-exists subquery on cargo_job_file, not as a numeric
		// comparison.
		ICargoSearchCondition count = new ConditionFileCount("==", 0);
		ICargoSearchCondition cleanup = new ConditionCleanupTime("lt", lTime);
		ICargoSearchCondition meta = new ConditionFileMetaSingle(mmetaFile, "==", "Sports;Golf");
		ICargoSearchCondition text = new ConditionFreeText("acme", lstField);
		// ConditionGeneral only contributes SQL; its in-memory check is expected to be IGNORED.
		ICargoSearchCondition general = new ConditionGeneral("jf.fileStatus", "bt=", "3");
		// Each child's SQL is wrapped in parentheses and the parts are joined with OR, in the
		// order the children were added.
		ComplexConditionOr or = new ComplexConditionOr();
		or.addCondition(fileID);
		or.addCondition(meta);
		or.addCondition(count);

		assertEquals("j.connectID in ('C-1','C-2')", connect.getSQLRestriction("j", "jf", "jm_", "fm_"));
		assertEquals("jf.fileStatus not in (2,3)", status.getSQLRestriction("j", "jf", "jm_", "fm_"));
		assertEquals("not exists (select ft.fileID from cargo_job_file ft where ft.jobID=j.jobID)", count.getSQLRestriction("j", "jf", "jm_", "fm_"));
		assertEquals("jf.cleanupActionTime<'" + LUtil.getTime(lTime, "yyyy-MM-dd HH:mm:ss") + "'", cleanup.getSQLRestriction("j", "jf", "jm_", "fm_"));
		assertEquals("(j.jobUniqueKey like '%acme%' or jm_1.meta_5 like '%acme%')", text.getSQLRestriction("j", "jf", "jm_", "fm_"));
		assertEquals("(jf.fileStatus>='3')", general.getSQLRestriction("j", "jf", "jm_", "fm_"));
		assertEquals("((jf.fileID=11) OR ((fm_2.meta_21='Sports' or fm_2.meta_21='Golf')) OR (not exists (select ft.fileID from cargo_job_file ft where ft.jobID=j.jobID)))",
			or.getSQLRestriction("j", "jf", "jm_", "fm_"));
		// A null job alias or null file alias makes the matching condition return an empty string
		// instead of a partial fragment.
		assertEquals("", connect.getSQLRestriction(null, "jf", "jm_", "fm_"));
		assertEquals("", fileID.getSQLRestriction("j", null, "jm_", "fm_"));
		// Only the file meta child needs a metadata table, so file-side indexes report just table
		// index 2.
		assertEquals(Arrays.asList(2), or.getMetaTableIndexes(false));
		assertTrue(or.hasFileRestriction());
		assertFalse(connect.hasFileRestriction());
		assertTrue(connect.hasSmallResult());
		assertFalse(or.hasSmallResult());

		assertEquals(Arrays.asList(PASS, NO_PASS), Arrays.asList(connect.checkCondition(job), connect.checkCondition(jobOther)));
		// A file condition checked with a job alone cannot decide, so it returns IGNORED.
		assertEquals(Arrays.asList(IGNORED, PASS, NO_PASS), Arrays.asList(fileID.checkCondition(job), fileID.checkCondition(job, file), fileID.checkCondition(job, fileOther)));
		assertEquals(Arrays.asList(PASS, NO_PASS), Arrays.asList(status.checkCondition(job, file), status.checkCondition(job, fileOther)));
		assertEquals(Arrays.asList(NO_PASS, PASS), Arrays.asList(count.checkCondition(job), count.checkCondition(jobOther)));
		assertEquals(Arrays.asList(PASS, NO_PASS), Arrays.asList(cleanup.checkCondition(job, file), cleanup.checkCondition(job, fileOther)));
		assertEquals(Arrays.asList(PASS, NO_PASS), Arrays.asList(meta.checkCondition(job, file), meta.checkCondition(job, fileOther)));
		assertEquals(PASS, text.checkCondition(job));
		assertEquals(IGNORED, general.checkCondition(job, file));
		// Trace: (job, file) passes on file ID 11; (job, fileOther) fails all three children: ID
		// 12, section "News", and a job with 1 file. (jobOther, fileOther) passes because jobOther
		// has 0 files.
		assertEquals(Arrays.asList(PASS, NO_PASS, PASS), Arrays.asList(or.checkCondition(job, file), or.checkCondition(job, fileOther), or.checkCondition(jobOther, fileOther)));

		// An empty ID list restricts nothing, in SQL as in memory
		for (ICargoSearchCondition empty : Arrays.asList(new ConditionFileID(" |,"), new ConditionFileCheckedOutUserID(" |,"), new ConditionJobCheckedOutUserID(" |,")))
		{
			// " |," holds only separators, so no ID is left and each condition adds no SQL.
			assertEquals("", empty.getSQLRestriction("j", "jf", "jm_", "fm_"));
			assertEquals(IGNORED, empty.checkCondition(job, file));
		}
	}

	@Test
	void comparisorsMapToSQLOperatorsAndCompareActualWithReference()
	{
		// Each row gives the comparisor, the expected SQL tail against reference 2, and the
		// expected results for file counts 1, 2 and 3; for example, "lt" passes only count 1.
		String[][] rgCase = {{"==", "=2", "NO_PASS PASS NO_PASS"}, {"!=", "<>2", "PASS NO_PASS PASS"}, {"lt", "<2", "PASS NO_PASS NO_PASS"},
			{"lt=", "<=2", "PASS PASS NO_PASS"}, {"bt", ">2", "NO_PASS NO_PASS PASS"}, {"bt=", ">=2", "NO_PASS PASS PASS"}};
		for (String[] rg : rgCase)
		{
			ConditionFileCount count = new ConditionFileCount(rg[0], 2);
			// Only the tail after the count expression is compared, so this pins down the operator
			// mapping and not the rest of the query.
			assertTrue(count.getSQLRestriction("j", null, null, null).endsWith(",0)" + rg[1]), rg[0]);
			assertEquals(rg[2], count.checkCondition(job("C-1", 1)) + " " + count.checkCondition(job("C-1", 2)) + " " + count.checkCondition(job("C-1", 3)), rg[0]);
		}
	}

	@Test
	void metaValuesAreQuotedEscapedAndCombined()
	{
		// With "!=" the values are joined with AND; SQL output doubles a single quote and doubles
		// a backslash.
		ConditionFileMetaSingle notIn = new ConditionFileMetaSingle(mmetaFile, "!=", "O'Brien|a\\b");
		ConditionFileMetaSingle below = new ConditionFileMetaSingle(mmetaFile, "lt", "b,d");

		assertEquals("(fm_2.meta_21<>'O''Brien' and fm_2.meta_21<>'a\\\\b')", notIn.getSQLRestriction(null, null, null, "fm_"));
		// The lower-case form of the first value counts as equal, so that file fails; "a" matches
		// neither value and passes.
		assertEquals(Arrays.asList(NO_PASS, PASS), Arrays.asList(notIn.checkCondition(null, file(1, 0, 0, "o'brien")), notIn.checkCondition(null, file(1, 0, 0, "a"))));
		// With "lt" the values are joined with OR, so a value passes when it is below any
		// reference.
		assertEquals("(fm_2.meta_21<'b' or fm_2.meta_21<'d')", below.getSQLRestriction(null, null, null, "fm_"));
		// "d" is below neither "b" nor "d", so it fails.
		assertEquals(Arrays.asList(PASS, NO_PASS), Arrays.asList(below.checkCondition(null, file(1, 0, 0, "C")), below.checkCondition(null, file(1, 0, 0, "d"))));
		// No value or an unknown comparisor restricts nothing
		for (ConditionFileMetaSingle none : Arrays.asList(new ConditionFileMetaSingle(mmetaFile, "==", " ;"), new ConditionFileMetaSingle(mmetaFile, "like", "b")))
		{
			assertEquals("", none.getSQLRestriction(null, null, null, "fm_"));
			assertEquals(IGNORED, none.checkCondition(null, file(1, 0, 0, "b")));
		}
	}

	@Test
	void orPassesOnAnyFailsOnlyWhenCheckedAndDropsEmptySQL()
	{
		ComplexConditionOr or = new ComplexConditionOr();
		or.addCondition(new ConditionConnectID("C-2"));
		// The null ID list gives this child no SQL, so it is dropped and only the connect ID term
		// remains.
		or.addCondition(new ConditionFileID((String)null));

		assertEquals("((j.connectID='C-2'))", or.getSQLRestriction("j", "jf", "jm_", "fm_"));
		// The only active child fails for connect ID C-1; a null job leaves nothing to decide, so
		// the result is IGNORED.
		assertEquals(NO_PASS, or.checkCondition(job("C-1", 1)));
		assertEquals(IGNORED, or.checkCondition(null));
		// A null job alias also empties the connect term, so no child is left and the OR gives an
		// empty string.
		assertEquals("", or.getSQLRestriction(null, "jf", "jm_", "fm_"));
	}
}
