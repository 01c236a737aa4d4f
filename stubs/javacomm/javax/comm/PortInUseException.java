package javax.comm;

/**
 * Stand-in for javax.comm's PortInUseException (javax.comm is served by no registry).
 */
public class PortInUseException extends Exception {
	private static final long serialVersionUID = 1L;

	public PortInUseException(String message) {
		super(message);
	}
}
