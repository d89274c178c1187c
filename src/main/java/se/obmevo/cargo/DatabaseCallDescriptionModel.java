/*
 * Records one database call as a property-backed model: its session, its connection, a unique ID
 * and the times it was initiated, started, last reported progress and ended. Each is stored under
 * one of the P_ keys through the inherited property accessors. Calls sort by initiation time and
 * are equal when their UIDs match.
 */
package se.obmevo.cargo;

import java.util.UUID;

import se.obmevo.ALModel;
import se.obmevo.cargo.system.DatabaseConnectionModel;

public class DatabaseCallDescriptionModel extends ALModel implements
		Comparable<DatabaseCallDescriptionModel> {

	private static final long serialVersionUID = 1L;
	
	public static final String P_UID = "UID";
	public static final String P_SESSION = "session";
	public static final String P_CONN = "connection";
	public static final String P_TIME_INITIATED = "timeInitiated";
	public static final String P_TIME_STARTED = "timeStarted";
	public static final String P_TIME_ENDED = "timeEnded";
	public static final String P_TIME_PROGRESS = "timeProgress";

	@Override
	public int compareTo(DatabaseCallDescriptionModel o) {
		// Orders by initiation time only, so two calls initiated in the same millisecond compare
		// as 0 even when equals says they differ.
		return Long.compare(getTimeInitiated(), o.getTimeInitiated());
	}
	
	@Override
	public boolean equals(Object obj){
		// Reading the UID assigns a random one when none is set, so comparing two fresh objects
		// gives each its own new UID and returns false.
		if(obj != null && obj instanceof DatabaseCallDescriptionModel){
			if(((DatabaseCallDescriptionModel)obj).getUID().equals(getUID())) return true;
		}
		return false;
	}
	
	public DatabaseConnectionModel getConnection(){
		return (DatabaseConnectionModel)getProperty(P_CONN, null);
	}
	
	public String getConnectionID(){
		String strID;
		DatabaseConnectionModel conn = getConnection();
		// A call with no connection reports local; otherwise it reports the connection's system ID
		// as text.
		strID = (conn == null ? "local" : "" + conn.getSystemID());
		conn = null;
		return strID;
	}
	
	public long getProcessedTime(){
		// The end time is used when positive, else the last progress time, else 0 is returned:
		// started 1000, progress 1600 and ended 0 give 600.
		return (getTimeEnded() > 0 ? getTimeEnded()-getTimeStarted() : (getTimeProgress() > 0 ? getTimeProgress()-getTimeStarted() : 0L));
	}
	
	public SessionModel getSession(){
		return (SessionModel)getProperty(P_SESSION, null);
	}

	public long getTimeEnded(){
		return (Long)getProperty(P_TIME_ENDED, 0L);
	}
	public long getTimeInitiated(){
		return (Long)getProperty(P_TIME_INITIATED, 0L);
	}
	
	public long getTimeProgress(){
		return (Long)getProperty(P_TIME_PROGRESS, 0L);
	}
	
	public long getTimeStarted(){
		return (Long)getProperty(P_TIME_STARTED, 0L);
	}
	
	/**
	 * Generated once and stored, so every later call returns the same value.
	 */
	public String getUID(){
		String strUID = (String)getProperty(P_UID, null);
		if(strUID == null){
			strUID = UUID.randomUUID().toString();
			setUID(strUID);
		}
		return strUID;
	}
	
	public boolean isProcessing(){
		// Only a negative end time counts as processing; the default of 0 does not.
		if(getTimeEnded() < 0L) return true;
		return false;
	}
	
	public void setConnection(DatabaseConnectionModel conn){
		setProperty(P_CONN, conn);
	}
	
	public void setSession(SessionModel session){
		setProperty(P_SESSION, session);
	}
	
	public void setTimeEnded(long lTimeEnded){
		setProperty(P_TIME_ENDED, lTimeEnded);
	}
	
	public void setTimeInitiated(long lTimeInitiated){
		setProperty(P_TIME_INITIATED, lTimeInitiated);
	}
	
	public void setTimeProgress(long lTimeProgress){
		setProperty(P_TIME_PROGRESS, lTimeProgress);
	}
	
	public void setTimeStarted(long lTimeStarted){
		setProperty(P_TIME_STARTED, lTimeStarted);
	}
	
	public void setUID(String strUID){
		setProperty(P_UID, strUID);
	}
	
}
