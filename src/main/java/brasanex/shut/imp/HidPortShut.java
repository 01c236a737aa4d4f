package brasanex.shut.imp;

import brasanex.lib.DeviceUsb;
import brasanex.serial.CommMessage;
import brasanex.serial.CommPort;
import brasanex.serial.command.ComCommand;
import brasanex.serial.xcp.XCPDeviceData;

/**
 * The USB link: one DeviceUsb that the Hid* commands are sent to.
 */
public class HidPortShut implements CommPort {
	/**
	 * A fixed port name; baud rate and protocol stay 0 on this link.
	 */
	private CommMessage commMes = new CommMessage("USB");
	private DeviceUsb device = new DeviceUsb();

	public DeviceUsb getDevice() {
		return device;
	}

	// Devices of any vendor in PowerDeviceId.
	public int findAllUsb(XCPDeviceData[] deviceDatas, int size) {
		return findAllUsb(deviceDatas, size, DeviceUsb.POWER_VENDORS);
	}

	public int findAllUsb(XCPDeviceData[] deviceDatas, int size, short[] matchers) {
		return device.findAll(deviceDatas, size, matchers);
	}

	/**
	 * Any device open before is closed first, so a failed open leaves the port closed.
	 */
	public boolean openOneDevice(int vendorId, int productId, String serial) {
		return device.open(vendorId, productId, serial);
	}

	@Override
	public CommMessage getCommMes() {
		return commMes;
	}

	@Override
	public boolean isOpen() {
		return device.isOpen();
	}

	@Override
	public void close() {
		device.close();
	}

	// A USB device is found by openOneDevice; search only tells whether one is open.
	@Override
	public boolean search(int portIndex, int baudrate) {
		return device.isOpen();
	}

	@Override
	public void sendCommand(ComCommand command) {
		// No current command is kept; a USB link has no serial events to forward.
		command.sendCommand(this);
	}
}
