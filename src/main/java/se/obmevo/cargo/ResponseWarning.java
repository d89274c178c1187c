/*
 * A notification whose type is always "warning"; callers give only title and message.
 */
package se.obmevo.cargo;

/**
 * A notification of type "warning".
 */
public class ResponseWarning extends CargoNotification
{
	private static final long serialVersionUID = 1L;

	public ResponseWarning(String strTitle, String strMessage)
	{
		super("warning", strTitle, strMessage);
	}
}
