/*
 * A notification whose type is always "error"; callers give only title and message.
 */
package se.obmevo.cargo;

/**
 * A notification of type "error".
 */
public class ResponseError extends CargoNotification
{
	private static final long serialVersionUID = 1L;

	public ResponseError(String strTitle, String strMessage)
	{
		super("error", strTitle, strMessage);
	}
}
