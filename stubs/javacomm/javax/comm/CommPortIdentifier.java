package javax.comm;

/**
 * Stand-in for javax.comm's CommPortIdentifier (javax.comm is served by no registry): finds a
 * serial port by name and opens it, through jSerialComm ("COM6" is /dev/COM6 on Linux).
 */
public class CommPortIdentifier {
	private final com.fazecast.jSerialComm.SerialPort port;

	private CommPortIdentifier(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
		try {
			return new CommPortIdentifier(com.fazecast.jSerialComm.SerialPort.getCommPort(portName));
		} catch (RuntimeException e) {
			throw new NoSuchPortException(portName);
		}
	}

	/**
	 * One try; javax.comm instead waits up to timeout ms.
	 */
	public SerialPort open(String appName, int timeout) throws PortInUseException {
		if (!port.openPort()) {
			throw new PortInUseException(port.getSystemPortPath());
		}
		return new SerialPort(port);
	}
}
