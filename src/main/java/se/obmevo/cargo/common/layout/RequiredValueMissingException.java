package se.obmevo.cargo.common.layout;

/**
 * Thrown when the input value is required but not found
 */
public class RequiredValueMissingException extends Exception {
	/**
	 * Version
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance
	 */
	public RequiredValueMissingException() {
	}

	/**
	 * Creates a new instance
	 * 
	 * @param message
	 *            The message
	 */
	public RequiredValueMissingException(String message) {
		super(message);
	}

	/**
	 * Creates a new instance
	 * 
	 * @param cause
	 *            The inner exception
	 */
	public RequiredValueMissingException(Throwable cause) {
		// With only a cause, Throwable takes the cause's toString() as the message, or null if the
		// cause is null.
		super(cause);
	}

	/**
	 * Creates a new instance
	 * 
	 * @param message
	 *            The message
	 * @param cause
	 *            The inner exception
	 */
	public RequiredValueMissingException(String message, Throwable cause) {
		super(message, cause);
	}
}
