package brasanex.shut.hid;

import brasanex.lib.DeviceUsb;
import brasanex.serial.CommPort;
import brasanex.serial.command.ComCommand;
import brasanex.shut.imp.HidPortShut;

/**
 * Base of the USB HID commands, which go to the device of a HidPortShut as control requests.
 */
public abstract class HidShut extends ComCommand {

	/**
	 * Works only for HidPortShut; any other CommPort throws ClassCastException.
	 */
	protected DeviceUsb getDevice(CommPort usb) {
		return ((HidPortShut) usb).getDevice();
	}

	// A positive byte count means the device answered the whole request.
	protected void setResult(int len) {
		// 0 and -1 alike mean that nothing came back.
		received = len > 0;
		reply = received;
	}
}
