package brasanex.serial.xcp;

/**
 * Checked exception of the XCP API, thrown when a value or a call cannot be served.
 */
public class XCPException extends Exception {
	/**
	 * Fixed serialization version; the class adds no fields.
	 */
	private static final long serialVersionUID = 1L;

	public XCPException(String message) {
		super(message);
	}
}
