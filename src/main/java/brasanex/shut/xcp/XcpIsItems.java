/*
 * Answers XCP yes/no queries by mapping the query code to a HidConstInt key, reading that key
 * through the device and turning the number into a boolean.
 */
package brasanex.shut.xcp;

import java.util.Map;

import brasanex.hid.HidConstInt;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XcpConstError;
import brasanex.serial.xcp.XcpConstInt;

/**
 * Yes/no questions answered from the UPS's status flags.
 */
public class XcpIsItems implements HidConstInt, XcpConstInt, XcpConstError {
	private static final Map<Integer, Integer> FLAGS = Map.of(
			XCP_IS_ON_BATTERY, POWERSUMMARY_DISCHARGING,
			XCP_IS_CHARGING, POWERSUMMARY_CHARGING,
			XCP_IS_AC_PRESENT, POWERSUMMARY_ACPRESENT,
			XCP_IS_SHUTDOWN_IMMINENT, POWERSUMMARY_SHUTDOWNIMMINENT,
			XCP_IS_OVERLOAD, POWERSUMMARY_OVERLOAD);

	private XcpIsItems() {
	}

	// Unknown codes answer 25 (ACTIONNOTSUPPORTED).
	public static int i_IS(int isCode, XCPData data, XcpShutDevice device) {
		Integer key = FLAGS.get(isCode);
		if (key == null) {
			return XCPERR_ACTIONNOTSUPPORTED;
		}
		// Data is converted only on return code 0; any nonzero number, such as 2, reads as true,
		// and failure codes pass through unchanged.
		int rcode = device.i_Get(key, data);
		if (rcode == 0) {
			data.varType = XCPData.PW_BOOL_TYPE;
			data.boolValue = data.lValue != 0;
		}
		return rcode;
	}
}
