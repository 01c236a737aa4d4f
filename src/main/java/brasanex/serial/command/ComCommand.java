package brasanex.serial.command;

import javax.comm.SerialPortEvent;

import brasanex.serial.CommPort;

/**
 * One exchange with the device. received says the whole answer came; reply says the device
 * answered at all.
 */
public abstract class ComCommand {
	/**
	 * Each send sets both again; in every command here, received implies reply.
	 */
	protected boolean received;
	protected boolean reply;

	public abstract void sendCommand(CommPort commPort);

	public boolean isReceived() {
		return received;
	}

	// Serial events of the port while this command is current; commands that read on their own
	// ignore them.
	public void serialEvent(SerialPortEvent event, CommPort commPort) {
	}
}
