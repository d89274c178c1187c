package se.obmevo.cargo.common.layout;

/**
 * Thrown when the input value does not match pattern
 */
public class RequiredPatternException extends Exception {
	/**
	 * Version
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance
	 */
	public RequiredPatternException() {
	}

	/**
	 * Creates a new instance
	 * 
	 * @param message
	 *            The message
	 */
	public RequiredPatternException(String message) {
		super(message);
	}

	/**
	 * Creates a new instance
	 * 
	 * @param cause
	 *            The inner exception
	 */
	public RequiredPatternException(Throwable cause) {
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
	public RequiredPatternException(String message, Throwable cause) {
		super(message, cause);
	}
}
