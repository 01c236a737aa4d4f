package javax.comm;

/**
 * Stand-in for javax.comm's NoSuchPortException (javax.comm is served by no registry).
 */
public class NoSuchPortException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSuchPortException(String message) {
		super(message);
	}
}
