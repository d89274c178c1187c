/*
 * Models a user session whose data all lives in ALModel properties: session ID, user and user
 * name, remote host, client code and version, locale, and creation and latest-modification times.
 * Recent activities live in a temp property, capped at 25 and refreshing the modification time on
 * each add. A session's cleanup time is its latest modification plus the client's session timeout,
 * or 900000 ms (15 minutes) with no client. Equality uses the session ID and ordering uses
 * creation time.
 */
package se.obmevo.cargo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.obmevo.ALModel;
import se.obmevo.LogListener;
import se.obmevo.cargo.system.User;
import se.obmevo.core.LUtil;

public class SessionModel extends ALModel implements Comparable<SessionModel>
{
	private static final long serialVersionUID = 1L;
	public static final String PROP_USER = "user";
	public static final String PROP_USER_NAME = "userName";
	public static final String PROP_SESSION_ID = "sessionID";
	public static final String PROP_TIME_CREATED = "timeCreated";
	public static final String PROP_TIME_LATEST_MODIFICATION = "timeLatestModification";
	public static final String PROP_LOCALE = "locale";
	public static final String PROP_REMOTE_HOST = "remoteHost";
	public static final String P_CLIENT = "client";
	public static final String P_CLIENT_VERSION = "clientVersion";
	public static final String PROP_ACTIVITY_LIST = "activityList";

	public SessionModel()
	{
	}

	/**
	 * The creation time must be set before setLatestModification reads it, and client must be
	 * non-null because setClient2 dereferences it.
	 */
	public SessionModel(String strSessionID, CargoClient client, User user, String strRemoteHost)
	{
		setProperty(PROP_TIME_CREATED, Long.valueOf(System.currentTimeMillis()));
		setUser(user);
		setProperty(PROP_SESSION_ID, strSessionID);
		setRemoteHost(strRemoteHost);
		setLatestModification(getTimeCreated().longValue());
		setClient2(client);
	}

	public void addActivity(String strActivity)
	{
		List<String> lstActivity = getActivities();

		// Drops the oldest entries until 24 remain, so after the add there are at most 25: with 25
		// entries, one is removed and the new one makes 25 again.
		while (lstActivity.size() > 24)
		{
			lstActivity.remove(0);
		}

		lstActivity.add(strActivity);
		setLatestModification(System.currentTimeMillis());
	}

	/**
	 * Runs the base class finalize and discards any Throwable it throws.
	 */
	public void cleanup(LogListener logger)
	{
		try
		{
			super.finalize();
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * Orders by creation time, oldest first; both sessions need a creation time, since a null one
	 * cannot be unboxed.
	 */
	public int compareTo(SessionModel o)
	{
		return Long.compare(getTimeCreated().longValue(), o.getTimeCreated().longValue());
	}

	/**
	 * Builds a new session from this one's ID, client, user and host, replays its activities,
	 * passes this session's properties to setProperties, then copies each temp property except the
	 * activity list.
	 */
	public SessionModel copy()
	{
		SessionModel mod = new SessionModel(getSessionID(), getClient(), getUser(), getRemoteHost());

		List<String> lstA = new ArrayList<String>(getActivities());
		for (String strA : lstA)
		{
			mod.addActivity(strA);
		}
		mod.setProperties(getProperties());
		Map<String, Object> mapTP = new HashMap<String, Object>(getTempProperties());
		// Left out so the copy keeps the list built above instead of being given this session's
		// list object.
		mapTP.remove(PROP_ACTIVITY_LIST);
		for (String strK : mapTP.keySet())
		{
			mod.setTempProperty(strK, mapTP.get(strK));
		}
		return mod;
	}

	/**
	 * Two sessions are equal only when both have the same non-null session ID; a session with no
	 * ID equals nothing, not even itself.
	 */
	public boolean equals(Object obj)
	{
		if (((obj == null) || (!(obj instanceof SessionModel))) || (getSessionID() == null)
				|| (!getSessionID().equals(((SessionModel) obj).getSessionID())))
		{
			return false;
		}
		return true;
	}

	/**
	 * The list is created on first access and stored, so later calls return and modify the same
	 * list.
	 */
	public List<String> getActivities()
	{
		if (getTempProperty(PROP_ACTIVITY_LIST, null) == null)
		{
			setTempProperty(PROP_ACTIVITY_LIST, new ArrayList());
		}
		return (List) getTempProperty(PROP_ACTIVITY_LIST, null);
	}

	public CargoClient getClient()
	{
		// The client is stored as its string value and parsed back on each read; an unset client
		// parses from "".
		return CargoClient.parse((String) getProperty(P_CLIENT, ""));
	}

	public String getClientVersion()
	{
		return (String) getProperty(P_CLIENT_VERSION, "");
	}

	public String getLocale()
	{
		return (String) getProperty(PROP_LOCALE, "");
	}

	public Object getPropertyForJSON(String strKey)
	{
		// Keeps the User object out of JSON; the user name property is still included.
		if (PROP_USER.equals(strKey))
			return null;
		return super.getPropertyForJSON(strKey);
	}

	public String getRemoteHost()
	{
		return (String) getProperty(PROP_REMOTE_HOST, "");
	}

	public String getSessionID()
	{
		return (String) getProperty(PROP_SESSION_ID, null);
	}

	public Long getTimeCleanup()
	{
		Long lLatestModified = getTimeLatestModified();
		if (lLatestModified == null)
			return null;
		// Example: last modified at 1,000,000 ms with no client gives 1,000,000 + 900,000 =
		// 1,900,000.
		return Long.valueOf(lLatestModified.longValue() + getTimeoutDuration());
	}

	public Long getTimeCreated()
	{
		return (Long) getProperty(PROP_TIME_CREATED, null);
	}

	public Long getTimeLatestModified()
	{
		// Falls back to the creation time when no modification has been recorded.
		return (Long) getProperty(PROP_TIME_LATEST_MODIFICATION, getTimeCreated());
	}

	public long getTimeoutDuration()
	{
		return getClient() == null ? 900000L : getClient().getSessionTimeout();
	}

	public User getUser()
	{
		return (User) getProperty(PROP_USER, null);
	}

	public String getUserName()
	{
		return (String) getProperty(PROP_USER_NAME, "");
	}

	public void setClient2(CargoClient client)
	{
		setProperty(P_CLIENT, client.getValue());
	}

	public void setClientVersion(String str)
	{
		setProperty(P_CLIENT_VERSION, str);
	}

	public void setLatestModification(long lTime)
	{
		setProperty(PROP_TIME_LATEST_MODIFICATION, Long.valueOf(lTime));
	}

	public void setLocale(String str)
	{
		setProperty(PROP_LOCALE, str);
	}

	public void setRemoteHost(String str)
	{
		setProperty(PROP_REMOTE_HOST, str);
	}

	public void setUser(User user)
	{
		setProperty(PROP_USER, user);
		// The name is kept as its own property, taken from the user's data name or "" for no user,
		// so it stays readable when the user is left out of JSON.
		setUserName(user == null ? "" : user.getDataName());
	}

	public void setUserName(String str)
	{
		setProperty(PROP_USER_NAME, str);
	}

	public String toString()
	{
		// Each time line is added only when its value is non-null.
		return "Session ID: " + getSessionID() + ", " + "User: " + getUserName() + ", " + "Client: "
				+ (getClient() == null ? "[No client]" : getClient().toString())
				+ (getTimeCreated() == null
						? ""
						: "\n\tCreated: " + LUtil.getTime(getTimeCreated().longValue(), "yyyy-MM-dd HH:mm:ss"))
				+ (getTimeLatestModified() == null
						? ""
						: "\n\tLast mod: " + LUtil.getTime(getTimeLatestModified().longValue(), "yyyy-MM-dd HH:mm:ss"))
				+ (getTimeCleanup() == null
						? ""
						: "\n\tCleanup: " + LUtil.getTime(getTimeCleanup().longValue(), "yyyy-MM-dd HH:mm:ss"));
	}
}
