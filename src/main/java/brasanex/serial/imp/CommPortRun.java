package brasanex.serial.imp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

import lombok.extern.slf4j.Slf4j;

import brasanex.serial.CommMessage;
import brasanex.serial.CommPort;
import brasanex.serial.command.ComCommand;

/**
 * A serial link through javax.comm: opens the port named by commMes at its baud rate, 8N1, and
 * gives the commands their reads and writes.
 */
@Slf4j
public class CommPortRun implements CommPort, SerialPortEventListener {
	// After the first byte of a read, more bytes belong to it while they follow within this gap.
	private static final int BYTE_GAP = 50;
	protected CommMessage commMes;
	/**
	 * The last command sent; serial events go to it until the next send.
	 */
	protected ComCommand curCommand;
	private SerialPort serialPort;
	private InputStream in;
	private OutputStream out;

	public CommPortRun(CommMessage commMes) {
		this.commMes = commMes;
	}

	@Override
	public CommMessage getCommMes() {
		return commMes;
	}

	// Opens the port, or sets the current baud rate on a port that is already open.
	public boolean open() {
		try {
			if (serialPort == null) {
				// Waits up to 2000 ms for another owner to release the port.
				serialPort = CommPortIdentifier.getPortIdentifier(commMes.getComm()).open("brasanex", 2000);
				// The listener and streams are set only on the first open; later calls just change
				// the speed.
				serialPort.addEventListener(this);
				serialPort.notifyOnOutputEmpty(true);
				in = serialPort.getInputStream();
				out = serialPort.getOutputStream();
			}
			serialPort.setSerialPortParams(commMes.getBaudrate(), SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
					SerialPort.PARITY_NONE);
			return true;
		} catch (Exception e) {
			log.info("can't open {}: {}", commMes.getComm(), e.toString());
			// Any failure closes the port, so isOpen is false after a failed open.
			close();
			return false;
		}
	}

	@Override
	public boolean isOpen() {
		return serialPort != null;
	}

	@Override
	public void close() {
		if (serialPort != null) {
			// Streams are cleared with the port, so read and write throw IOException until it is
			// opened again.
			serialPort.close();
			serialPort = null;
			in = null;
			out = null;
		}
	}

	@Override
	public boolean search(int portIndex, int baudrate) {
		// portIndex is not used; the port comes from commMes.
		commMes.setBaudrate(baudrate);
		return open();
	}

	@Override
	public void sendCommand(ComCommand command) {
		// Set before sending so that events raised while the command runs reach it.
		curCommand = command;
		command.sendCommand(this);
	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		if (curCommand != null) {
			curCommand.serialEvent(event, this);
		}
	}

	public void write(byte[] buf, int off, int len) throws IOException {
		if (out == null) {
			throw new IOException("port not open");
		}
		out.write(buf, off, len);
	}

	// Waits up to timeoutMs for the first bytes, then takes what follows without a pause, at most
	// buf.length bytes; returns the count (0 when nothing came).
	public int read(byte[] buf, int timeoutMs) throws IOException {
		if (in == null) {
			throw new IOException("port not open");
		}
		// The first read waits the full timeout; the gap timeout set below stays until the next
		// read sets it again.
		serialPort.enableReceiveTimeout(timeoutMs);
		int pos = in.read(buf, 0, buf.length);
		// Nothing read, or a full buffer, returns at once.
		if (pos > 0 && pos < buf.length) {
			serialPort.enableReceiveTimeout(BYTE_GAP);
			int n;
			// Keeps reading while bytes follow within BYTE_GAP: 12 bytes, then 3 more after 20 ms,
			// gives 15.
			while (pos < buf.length && (n = in.read(buf, pos, buf.length - pos)) > 0) {
				pos += n;
			}
		}
		return pos;
	}
}
