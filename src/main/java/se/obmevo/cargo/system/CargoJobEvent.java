/*
 * Holds one event recorded for a cargo job; the constructor hands every value unchanged to
 * CargoEvent, and the JOB_EVENT_ constants are the type codes callers pass as iType.
 */
package se.obmevo.cargo.system;

import java.util.Date;

/**
 * Represents events recorded for a CargoJob
 */
public class CargoJobEvent extends CargoEvent
{
    public CargoJobEvent(int iEventID, int iCargoID, int iType, Date date, int iOriginUser, String strMessage, String strOriginUserAlias)
    {
        super(iEventID, iCargoID, iType, date, iOriginUser, strMessage, strOriginUserAlias);
    }

    /**
     * Type codes are plain ints matched by value, so stored events depend on these numbers staying
     * fixed.
     */
    public static final int JOB_EVENT_CREATED = 1;
    public static final int JOB_EVENT_UPDATED_UNIQUE_KEY = 2;
    public static final int JOB_EVENT_CONNECT_PROOF = 4;
    public static final int JOB_EVENT_CONNECT_SAVE_AS_READY = 5;
    public static final int JOB_EVENT_UPDATED_CONNECT = 6;
    public static final int JOB_EVENT_CHECKOUT = 7;
    public static final int JOB_EVENT_CHECKIN = 8;
    static final long serialVersionUID = 1L;
}
