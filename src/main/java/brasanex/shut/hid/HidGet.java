package brasanex.shut.hid;

import brasanex.serial.CommPort;

/**
 * Reads report reportId of the given type (2 = feature) into buf.
 */
public class HidGet extends HidShut {
	private int type;
	private int reportId;
	private byte[] buf;
	private int len;

	public HidGet(int type, int reportId, byte[] buf, int len) {
		this.type = type;
		this.reportId = reportId;
		this.buf = buf;
		this.len = len;
	}

	@Override
	public void sendCommand(CommPort usb) {
		// Type 2 asks for a feature report, sent as wValue 0x03 << 8 | reportId.
		setResult(getDevice(usb).getReport(type, reportId, buf, len));
	}
}
