package brasanex.hid;

import brasanex.serial.xcp.XcpConstInt;

/**
 * Maps the string data point keys to the XCP get codes that read them as strings.
 */
public class HidConst2XcpConst implements HidConstInt, XcpConstInt {
	/**
	 * Holds only the static lookup, so it is never instantiated.
	 */
	private HidConst2XcpConst() {
	}

	// -1 for every key that is not a string.
	public static int getXcpConst(int hidId) {
		// A string key added later needs its own case here, or it reads as -1.
		switch (hidId) {
			case POWERSUMMARY_MANUFACTURER:
				return XCP_GET_MANUFACTURER;
			case POWERSUMMARY_PRODUCT:
				return XCP_GET_PRODUCT;
			case POWERSUMMARY_SERIALNUMBER:
				return XCP_GET_SERIAL_NUMBER;
			case POWERSUMMARY_VERSION:
				return XCP_GET_VERSION;
			case POWERSUMMARY_MODEL:
				return XCP_GET_MODEL;
			default:
				return -1;
		}
	}
}
