package brasanex.shut.hid;

import brasanex.serial.CommPort;
import brasanex.shut.parser.ConstDescriptor;

/**
 * Reads the HID descriptor; received tells that the device is a HID device.
 */
public class HidDescHid extends HidShut implements ConstDescriptor {
	private byte[] desc = new byte[9];

	@Override
	public void sendCommand(CommPort usb) {
		// A positive byte count is enough; the nine bytes are not examined.
		setResult(getDevice(usb).getDescriptor(DESC_TYPE_HID, 0, desc, desc.length));
	}
}
