package javax.comm;

/**
 * Stand-in for javax.comm's UnsupportedCommOperationException (javax.comm is served by no registry).
 */
public class UnsupportedCommOperationException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
