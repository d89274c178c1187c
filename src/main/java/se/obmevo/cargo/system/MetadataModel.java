package se.obmevo.cargo.system;

import java.io.Serializable;

import se.obmevo.core.SystemData;

/**
 * A metadata definition: its name (data name), the meta table and column it is stored in,
 * and whether it is job and/or file meta.
 */
public class MetadataModel extends SystemData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final String PROP_TABLE_INDEX = "tableIndex";
	public static final String PROP_DB_COLUMN_NAME = "dbColumnName";
	public static final String PROP_JOB_META = "jobMeta";
	public static final String PROP_FILE_META = "fileMeta";
	public static final String PROP_GDPR = "GDPR";
	public static final String PROP_INDEXABLE = "indexable";

	public MetadataModel()
	{
	}

	public MetadataModel(int iID)
	{
		super(iID);
	}

	/**
	 * @return The index N of the meta table (job_metadata_N / file_metadata_N), -1 when unset.
	 */
	public int getTableIndex()
	{
		try
		{
			return Integer.parseInt(getDataProperty(PROP_TABLE_INDEX));
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public String getDBColumnName()
	{
		return getDataProperty(PROP_DB_COLUMN_NAME);
	}

	public boolean isJobMeta()
	{
		return "true".equals(getDataProperty(PROP_JOB_META));
	}

	public boolean isFileMeta()
	{
		return "true".equals(getDataProperty(PROP_FILE_META));
	}

	public boolean isGDPR()
	{
		return "true".equals(getDataProperty(PROP_GDPR));
	}

	public boolean isIndexable()
	{
		return "true".equals(getDataProperty(PROP_INDEXABLE));
	}
}
