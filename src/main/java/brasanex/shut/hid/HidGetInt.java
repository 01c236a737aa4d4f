package brasanex.shut.hid;

import brasanex.serial.CommPort;
import brasanex.shut.parser.Report;

/**
 * Reads a feature report into the Report and marks it valid when it was read.
 */
public class HidGetInt extends HidGetCopi {
	private Report report;

	public HidGetInt(Report report) {
		super(report);
		this.report = report;
	}

	@Override
	public void sendCommand(CommPort usb) {
		super.sendCommand(usb);
		if (isReceived()) {
			// valid is only ever set to true here; a failed read leaves it unchanged.
			report.setValid(true);
		}
	}
}
