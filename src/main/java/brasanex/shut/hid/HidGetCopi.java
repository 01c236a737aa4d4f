/*
 * Builds a type-2 HID get request from a Report's id, buffer and size, and keeps that report.
 */
package brasanex.shut.hid;

import brasanex.shut.parser.ConstDescriptor;
import brasanex.shut.parser.Report;

public class HidGetCopi extends HidGet implements ConstDescriptor{
	private Report report;
	
	public HidGetCopi(Report report) {
		super(2, report.getReportId(), report.getBuffer(),
		    report.getSize());
		this.report = report;
	}
}
