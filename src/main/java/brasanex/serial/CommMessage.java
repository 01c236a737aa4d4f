package brasanex.serial;

/**
 * Where a serial link goes: the port name, its baud rate and the protocol spoken on it.
 */
public class CommMessage {
	// A search with baud rate 0 tries these in order.
	private static final int[] BAUDRATES = {2400, 9600, 1200};
	private String comm;
	private int baudrate;
	/**
	 * protocol is only stored and printed here.
	 */
	private int protocol;

	/**
	 * Baud rate starts at 0, the value that makes a search try every rate.
	 */
	public CommMessage(String comm) {
		this.comm = comm;
	}

	public static int[] getBaudrates() {
		// A copy, so callers cannot change the search order.
		return BAUDRATES.clone();
	}

	public String getComm() {
		return comm;
	}

	public void setComm(String comm) {
		this.comm = comm;
	}

	public int getBaudrate() {
		return baudrate;
	}

	public void setBaudrate(int baudrate) {
		this.baudrate = baudrate;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	@Override
	public String toString() {
		return "comm=" + comm + ", baudrate=" + baudrate + ", protocol=" + protocol;
	}
}
