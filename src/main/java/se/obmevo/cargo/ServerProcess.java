/*
 * Holds a server process's identifier, display name, cache flag, a list of dynamic values and a
 * short history of log messages. Its running state is not a field: it is stored as a property of
 * the ALModel base under PROP_STATE. The history list is created on first use, and
 * getLatestHistory and setShortHistory both synchronize on that same list object.
 */
package se.obmevo.cargo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import se.obmevo.ALModel;

public class ServerProcess extends ALModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Upper bound on the entries setShortHistory keeps, reached through getMaxHistoryCount.
	 */
	public static final int MAX_SHORT_HISTORY_CCOUNT = 100;
	public static final String PROP_LOG = "processLog";
	public static final String PROP_STATE = "state";
	public static final int STATE_RUNNING = 1;
	public static final int STATE_STOPPED = 2;
	public static final int STATE_UNKNOWN = 0;

	private String mstrID;
	private String mstrName;
	private boolean mfHasCacheInformation;
	private List<DynamicValue> mvDynamicValue;
	private List<ServerProcessLogMessage> mlstHistory;

	public ServerProcess(String strID, String strDisplayName, boolean fCacheInfo)
	{
		this.mstrID = strID;
		setDisplayName(strDisplayName);
		this.mfHasCacheInformation = fCacheInfo;
	}

	/**
	 * If no list has been set, updateDynamicValues installs a new empty list, so callers get an
	 * empty list rather than null.
	 */
	public List<DynamicValue> getDynamicValues()
	{
		if (this.mvDynamicValue == null)
			updateDynamicValues();
		return this.mvDynamicValue;
	}

	/**
	 * Entry 0 is treated as the latest; an empty history gives null.
	 */
	public ServerProcessLogMessage getLatestHistory()
	{
		ServerProcessLogMessage msg = null;
		synchronized (getShortHistory())
		{
			if (getShortHistory().size() > 0)
				msg = getShortHistory().get(0);
		}
		return msg;
	}

	public int getMaxHistoryCount()
	{
		return MAX_SHORT_HISTORY_CCOUNT;
	}

	public String getProcessDisplayName()
	{
		return this.mstrName;
	}

	public String getProcessID()
	{
		return this.mstrID;
	}

	public int getProcessState()
	{
		// With no state set, the default makes this return STATE_UNKNOWN (0).
		return ((Integer) getProperty(PROP_STATE, Integer.valueOf(STATE_UNKNOWN))).intValue();
	}

	public List<ServerProcessLogMessage> getShortHistory()
	{
		if (this.mlstHistory == null)
			this.mlstHistory = new ArrayList(5);
		return this.mlstHistory;
	}

	protected String getStaticLogMessage()
	{
		return null;
	}

	public boolean hasCacheInformation()
	{
		return this.mfHasCacheInformation;
	}

	public void setDisplayName(String strName)
	{
		this.mstrName = strName;
	}

	public void setDynamicValues(List<DynamicValue> v)
	{
		this.mvDynamicValue = v;
	}

	public void setProcessDisplayName(String str)
	{
		this.mstrName = str;
	}

	public void setProcessState(int iState)
	{
		setProperty(PROP_STATE, Integer.valueOf(iState));
	}

	/**
	 * Copies only the first getMaxHistoryCount() entries into the existing list, so a list of 150
	 * keeps entries 0 to 99 and the caller's list is not kept; null just clears the history.
	 */
	public void setShortHistory(List<ServerProcessLogMessage> lstHistory)
	{
		synchronized (getShortHistory())
		{
			getShortHistory().clear();
			if (lstHistory != null)
			{
				int iM = Math.min(getMaxHistoryCount(), lstHistory.size());
				for (int i = 0; i < iM; i++)
					getShortHistory().add(lstHistory.get(i));
			}
		}
	}

	public String toString()
	{
		return getProcessDisplayName();
	}

	public void updateDynamicValues()
	{
		this.mvDynamicValue = new ArrayList();
	}
}
