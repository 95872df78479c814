package uk.co.dravevio.treesurveycommon.exception;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * XStream writes instances under the element name "message" rather than the full class name.
 */
@XStreamAlias("message")
public class TreeSurveyException extends Exception {

	/**
	 * The fixed serial version keeps Java-serialised instances readable while the class shape
	 * stays the same.
	 */
	private static final long serialVersionUID = -2272387053136600161L;

	/**
	 * This constructor takes a message only, and getCause() returns null.
	 */
	public TreeSurveyException(String message) {
		super(message);
	}

	/**
	 * Creates a new exception with the specified cause and a detail message of
	 * <tt>(cause==null ? null : cause.toString())</tt> (which typically contains
	 * the class and detail message of cause).
	 * This constructor is useful for exceptions that are little more than
	 * wrappers for other throwables (for example,
	 * {@link java.security.PrivilegedActionException}).
	 *
	 * @param  cause
	 *         The cause (which is saved for later retrieval by the
	 *         {@link #getCause()} method).  (A <tt>null</tt> value is
	 *         permitted, and indicates that the cause is nonexistent or
	 *         unknown.)
	 */
	public TreeSurveyException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a new exception with the specified detail message and
	 * cause.
	 * <p>
	 * Note that the detail message associated with {@code cause} is
	 * <i>not</i> automatically incorporated into this exception's detail
	 * message.
	 *
	 * @param message
	 *        The detail message (which is saved for later retrieval
	 *        by the {@link #getMessage()} method).
	 *
	 * @param cause
	 *        The cause (which is saved for later retrieval by the
	 *        {@link #getCause()} method).  (A <tt>null</tt> value is
	 *        permitted, and indicates that the cause is nonexistent or
	 *        unknown.)
	 */
	public TreeSurveyException(String message, Throwable cause) {
		super(message, cause);
	}

}
