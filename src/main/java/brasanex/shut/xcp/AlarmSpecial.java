package brasanex.shut.xcp;

import brasanex.hid.HidConstInt;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XcpConstInt;
import brasanex.shut.parser.HIDData;

/**
 * Alarms whose key says the opposite of the HID flag: BATTERY_PRESENT is read as "batteries
 * disconnected", so the flag is inverted.
 */
public class AlarmSpecial implements HidConstInt, XcpConstInt {
	private AlarmSpecial() {
	}

	public static boolean isSpecialItem(int getCode, int option1) {
		return getCode == XCP_GET_ALARM && option1 == BATTERY_PRESENT;
	}

	public static int getSpecialAlarm(XcpShutDevice device, int option1, XcpDataItem item, HIDData hdata,
			XCPData data) {
		int rcode = device.getInt(item, hdata, data);
		// Only a successful read is inverted. A failed read returns its code and leaves data
		// uninverted.
		if (rcode == 0) {
			// Any nonzero flag becomes 0, and 0 becomes 1.
			item.fillData(data.lValue == 0 ? 1 : 0, data);
		}
		return rcode;
	}
}
