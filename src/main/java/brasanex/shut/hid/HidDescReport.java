/*
 * Reads the report descriptor of interface 0 in one USB control request and passes the bytes read
 * to HIDParser, which copies and parses them.
 */
package brasanex.shut.hid;

import brasanex.serial.CommPort;
import brasanex.shut.parser.ConstDescriptor;
import brasanex.shut.parser.HIDParser;

/**
 * Reads the report descriptor and hands it to the parser.
 */
public class HidDescReport extends HidShut implements ConstDescriptor {
	private static final int MAX_DESC_LEN = 4096;
	private HIDParser parser;

	public HidDescReport(HIDParser parser) {
		this.parser = parser;
	}

	@Override
	public void sendCommand(CommPort usb) {
		byte[] desc = new byte[MAX_DESC_LEN];
		int len = getDevice(usb).getDescriptor(DESC_TYPE_REPORT, 0, desc, desc.length);
		setResult(len);
		// setResult makes received true only for a positive length.
		if (received) {
			parser.setReportDesc(desc, len);
		}
	}
}
