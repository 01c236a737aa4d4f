package javax.comm;

import java.util.EventObject;

/**
 * Stand-in for javax.comm's SerialPortEvent (javax.comm is served by no registry).
 */
public class SerialPortEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	/**
	 * javax.comm defines further event types besides this one; only OUTPUT_BUFFER_EMPTY is
	 * declared here.
	 */
	public static final int OUTPUT_BUFFER_EMPTY = 2;

	private final int eventType;

	public SerialPortEvent(SerialPort source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
