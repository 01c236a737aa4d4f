package brasanex.serial;

import brasanex.serial.command.ComCommand;

/**
 * A link to the UPS that commands are sent over: a serial port or the USB device.
 */
public interface CommPort {
	/**
	 * Port name, baud rate and protocol of this link.
	 */
	CommMessage getCommMes();

	boolean isOpen();

	void close();

	// Opens the link and checks that the device answers; a baud rate of 0 tries every rate.
	boolean search(int portIndex, int baudrate);

	/**
	 * The command does its own reads and writes through this port.
	 */
	void sendCommand(ComCommand command);
}
