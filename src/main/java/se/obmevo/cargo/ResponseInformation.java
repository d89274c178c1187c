/*
 * A notification whose type is always "info"; callers give only title and message.
 */
package se.obmevo.cargo;

/**
 * A notification of type "info".
 */
public class ResponseInformation extends CargoNotification
{
	private static final long serialVersionUID = 1L;

	public ResponseInformation(String strTitle, String strMessage)
	{
		super("info", strTitle, strMessage);
	}
}
