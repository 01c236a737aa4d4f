package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 * Stand-in for javax.comm's SerialPort (javax.comm is served by no registry): only the members the
 * project calls, each doing its work on a jSerialComm port.
 */
public class SerialPort {
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int PARITY_NONE = 0;

	private final com.fazecast.jSerialComm.SerialPort port;
	private int receiveTimeout;
	private boolean receiveTimeoutEnabled;
	private SerialPortEventListener listener;
	private boolean notifyOnOutputEmpty;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
		applyTimeouts();
	}

	public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		if (!port.setComPortParameters(baudrate, dataBits, stopBits, parity)) {
			throw new UnsupportedCommOperationException("baud rate " + baudrate);
		}
	}

	// A read waits up to the timeout for its first bytes, then returns what has come (0 on timeout).
	public void enableReceiveTimeout(int timeout) {
		receiveTimeout = timeout;
		receiveTimeoutEnabled = true;
		applyTimeouts();
	}

	private void applyTimeouts() {
		port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING
				| com.fazecast.jSerialComm.SerialPort.TIMEOUT_WRITE_BLOCKING,
				receiveTimeoutEnabled ? Math.max(1, receiveTimeout) : 0, 0);
	}

	public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
		if (this.listener != null) {
			throw new TooManyListenersException();
		}
		this.listener = listener;
	}

	// OUTPUT_BUFFER_EMPTY is sent to the listener once a write has been handed to the port.
	public void notifyOnOutputEmpty(boolean enable) {
		notifyOnOutputEmpty = enable;
	}

	public InputStream getInputStream() {
		return new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] b = new byte[1];
				return read(b, 0, 1) == 1 ? b[0] & 0xff : -1;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				int n = port.readBytes(b, len, off);
				if (n < 0) {
					throw new IOException("read failed on " + getName());
				}
				return n;
			}
		};
	}

	public OutputStream getOutputStream() {
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] {(byte) b}, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (port.writeBytes(b, len, off) != len) {
					throw new IOException("write failed on " + getName());
				}
				if (notifyOnOutputEmpty && listener != null) {
					listener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.OUTPUT_BUFFER_EMPTY));
				}
			}
		};
	}

	public void close() {
		listener = null;
		port.closePort();
	}

	public String getName() {
		return port.getSystemPortPath();
	}

	public int getBaudRate() {
		return port.getBaudRate();
	}

	public int getDataBits() {
		return port.getNumDataBits();
	}

	public int getStopBits() {
		return port.getNumStopBits();
	}

	public int getParity() {
		return port.getParity();
	}

	public int getFlowControlMode() {
		return port.getFlowControlSettings();
	}

	public int getInputBufferSize() {
		return port.getDeviceReadBufferSize();
	}

	public int getOutputBufferSize() {
		return port.getDeviceWriteBufferSize();
	}

	// jSerialComm has no receive framing, so it is never enabled.
	public boolean isReceiveFramingEnabled() {
		return false;
	}

	public int getReceiveFramingByte() {
		return 0;
	}

	// No receive threshold is set: a read returns what has come by its timeout.
	public boolean isReceiveThresholdEnabled() {
		return false;
	}

	public int getReceiveThreshold() {
		return 0;
	}

	public boolean isReceiveTimeoutEnabled() {
		return receiveTimeoutEnabled;
	}

	public int getReceiveTimeout() {
		return receiveTimeout;
	}

	public boolean isCD() {
		return port.getDCD();
	}

	public boolean isCTS() {
		return port.getCTS();
	}

	public boolean isDSR() {
		return port.getDSR();
	}

	public boolean isDTR() {
		return port.getDTR();
	}

	public boolean isRI() {
		return port.getRI();
	}

	public boolean isRTS() {
		return port.getRTS();
	}
}
