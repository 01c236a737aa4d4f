/*
 * Builds a HID GET_REPORT feature request for a Report's ID, reads the reply into the report's own
 * buffer through ComGet, and marks the report valid once a complete reply has arrived.
 */
package brasanex.shut.com;

import brasanex.serial.CommPort;
import brasanex.shut.parser.ConstDescriptor;
import brasanex.shut.parser.Report;

public class ComGetCopi extends ComGet implements ConstDescriptor {
    private Report report;

    public ComGetCopi(Report report) {
        super(report.getBuffer(), report.getSize(), 600);
        this.report = report;
        byte[] command = getCommand();
        command[0] = (byte) REQUEST_CLASS_IN;
        command[1] = HID_GET_REPORT;
        command[2] = (byte) report.getReportId();
        command[3] = REPORT_TYPE_FEATURE;
        command[4] = 0;
        command[5] = 0;
        // The requested length is always 255, low byte first, whatever the report's size.
        command[6] = (byte) REPORT_ZONE_SIZE;
        command[7] = 0;
    }
    
    @Override
    public void sendCommand(CommPort commPort) {
        super.sendCommand(commPort);
        // A failed or partial read leaves the report's validity flag as it was, rather than
        // clearing it.
        if (isReceived()) {
            report.setValid(true);
        }
    }
}
