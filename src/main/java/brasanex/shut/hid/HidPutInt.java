package brasanex.shut.hid;

import brasanex.serial.CommPort;
import brasanex.shut.parser.Report;

/**
 * Writes a whole feature report, its id byte first.
 */
public class HidPutInt extends HidShut {
	private Report report;

	public HidPutInt(Report report) {
		this.report = report;
	}

	@Override
	public void sendCommand(CommPort usb) {
		// Type 2 is feature, so wValue is 0x03 << 8 | report id.
		setResult(getDevice(usb).setReport(2, report.getReportId(), report.getBuffer(), report.getSize()));
	}
}
