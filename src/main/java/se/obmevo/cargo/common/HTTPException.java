/*
 * Checked exception carrying an HTTP status code, a reason and a response body. getMessage joins
 * the reason, "" when null, with the response through LUtil.logWrapCollapsible; toString gives
 * "status: reason; response".
 */
package se.obmevo.cargo.common;

import se.obmevo.core.LUtil;

public class HTTPException extends Exception
{
	private static final long serialVersionUID = 1L;
	private String mstrReason;
	private String mstrResponse;
	private int miStatusCode;

	public HTTPException(int iStatusCode, String strReason, String strResponse)
	{
		this.miStatusCode = iStatusCode;
		this.mstrReason = strReason;
		this.mstrResponse = strResponse;
	}

	@Override
	public String getMessage()
	{
		return LUtil.logWrapCollapsible(getReason() == null ? "" : getReason(), getResponse());
	}

	public String getReason()
	{
		return this.mstrReason;
	}

	public String getResponse()
	{
		return this.mstrResponse;
	}

	public int getStatusCode()
	{
		return this.miStatusCode;
	}

	@Override
	public String toString()
	{
		return getStatusCode() + ": " + getReason() + "; " + getResponse();
	}
}
